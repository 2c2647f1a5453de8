// Stand-in for the platform's DBEntityLinkedEntityPrivacy: privacy of an entity's linked children of one type.
package de.braretix.onx.container.shared.model.db;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;

import de.braretix.onx.common.shared.model.AuthorityModel;
import de.braretix.onx.container.shared.model.EntityType;

import javax.annotation.Nullable;

public class DBEntityLinkedEntityPrivacy {

    public static final Function<DBEntityLinkedEntityPrivacy, ImmutableList<AuthorityModel>> GET_AVAILABLE_AUTHORITIES =
            privacy -> privacy._availableAuthorities;
    public static final Function<DBEntityLinkedEntityPrivacy, EntityType> GET_ENTITY_TYPE = privacy -> privacy._entityType;

    private final EntityType _entityType;
    private final ImmutableList<AuthorityModel> _availableAuthorities;

    public DBEntityLinkedEntityPrivacy(EntityType entityType, @Nullable ImmutableList<AuthorityModel> availableAuthorities) {
        _entityType = entityType;
        _availableAuthorities = availableAuthorities;
    }
}
