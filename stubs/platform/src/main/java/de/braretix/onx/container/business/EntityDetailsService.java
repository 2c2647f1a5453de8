// Stand-in for the platform's EntityDetailsService: entities of the platform data, for those listed as their viewers.
package de.braretix.onx.container.business;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.business.AuthorizationContextWithUserId;
import de.braretix.onx.common.shared.model.action.Action;
import de.braretix.onx.common.shared.model.action.Actions;
import de.braretix.onx.common.shared.model.action.StaticEntityAction;
import de.braretix.onx.container.shared.model.EntityDetails;
import de.braretix.onx.container.shared.model.EntityDetailsNotVisibleException;
import de.braretix.onx.container.shared.model.EntityId;
import de.braretix.onx.host.PlatformData;
import de.braretix.onx.host.PlatformData.EntityData;

import org.springframework.stereotype.Service;

@Service
public class EntityDetailsService {

    private static final ImmutableSet<Action> ENTITY_ACTIONS = ImmutableSet.<Action>builder()
            .add(StaticEntityAction.values())
            .addAll(Actions.ENTITY_EDIT_TAB_ACTIONS)
            .build();

    private final PlatformData _data;

    public EntityDetailsService(PlatformData data) {
        _data = data;
    }

    public EntityDetails getDetailsById(EntityId id, AuthorizationContext authContext) {
        final EntityData entity = _data.entity(id);
        if (!((AuthorizationContextWithUserId) authContext).mayView(entity)) {
            throw new EntityDetailsNotVisibleException(id, entity.name, entity.type);
        }
        return new EntityDetails(entity, authContext.may(id, ENTITY_ACTIONS));
    }
}
