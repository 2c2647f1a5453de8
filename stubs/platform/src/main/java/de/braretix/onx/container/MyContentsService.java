// Stand-in for the platform's MyContentsService: the caller's subscriptions in the platform data.
package de.braretix.onx.container;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.business.AuthorizationContextWithUserId;
import de.braretix.onx.container.shared.model.EntityId;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.container.shared.model.MyContentEntity;
import de.braretix.onx.host.PlatformData;

import org.springframework.stereotype.Service;

@Service
public class MyContentsService {

    private final PlatformData _data;

    public MyContentsService(PlatformData data) {
        _data = data;
    }

    public ImmutableList<MyContentEntity> getSubscriptionsByTypes(ImmutableSet<EntityType> types, int teaserCount,
            AuthorizationContext authContext) {
        final long personId = ((AuthorizationContextWithUserId) authContext).getUserId().getId();
        return _data.entities.stream()
                .filter(entity -> types.contains(entity.type) && entity.subscribers.containsKey(personId))
                .limit(teaserCount)
                .map(entity -> new MyContentEntity(new EntityId(entity.id), entity.name, entity.subscribers.get(personId)))
                .collect(ImmutableList.toImmutableList());
    }
}
