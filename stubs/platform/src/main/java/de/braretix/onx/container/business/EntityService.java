// Stand-in for the platform's EntityService: answers from the platform data.
package de.braretix.onx.container.business;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.container.shared.model.EntityId;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.container.shared.model.db.DBEntity;
import de.braretix.onx.container.shared.model.db.DBEntityLinkedEntityPrivacy;
import de.braretix.onx.host.PlatformData;
import de.braretix.onx.host.PlatformData.Authority;

import org.springframework.stereotype.Service;

@Service
public class EntityService {

    private final PlatformData _data;

    public EntityService(PlatformData data) {
        _data = data;
    }

    /**
     * Per entity, those of the given types that its own type allows as children.
     */
    public ImmutableSetMultimap<EntityId, EntityType> filterAllowedChildEntityTypes(ImmutableSet<EntityType> types,
            ImmutableSet<EntityId> entityIds, AuthorizationContext authContext) {
        final ImmutableSetMultimap.Builder<EntityId, EntityType> result = ImmutableSetMultimap.builder();
        for (EntityId id : entityIds) {
            final EntityType type = _data.entity(id).type;
            types.stream().filter(_data.entityType(type).children::contains).forEach(child -> result.put(id, child));
        }
        return result.build();
    }

    public ImmutableListMultimap<EntityId, DBEntityLinkedEntityPrivacy> getEntityLinkedEntityPrivacies(
            ImmutableMap<EntityId, DBEntity> entities) {
        final ImmutableListMultimap.Builder<EntityId, DBEntityLinkedEntityPrivacy> result = ImmutableListMultimap.builder();
        entities.keySet().forEach(id -> _data.entity(id).linkedPrivacy.forEach(privacy -> result.put(id,
                new DBEntityLinkedEntityPrivacy(privacy.type, privacy.authorities == null ? null
                        : privacy.authorities.stream().map(Authority::toModel).collect(ImmutableList.toImmutableList())))));
        return result.build();
    }
}
