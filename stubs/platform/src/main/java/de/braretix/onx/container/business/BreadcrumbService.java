// Stand-in for the platform's BreadcrumbService: an entity's ancestors by the parent links, root first.
package de.braretix.onx.container.business;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.business.AuthorizationContextWithUserId;
import de.braretix.onx.container.shared.model.BreadCrumbViewData;
import de.braretix.onx.container.shared.model.BreadCrumbViewData.Link;
import de.braretix.onx.container.shared.model.BreadCrumbViewData.Parent;
import de.braretix.onx.container.shared.model.EntityId;
import de.braretix.onx.host.PlatformData;
import de.braretix.onx.host.PlatformData.EntityData;

import java.util.LinkedList;

import javax.annotation.Nullable;

import org.springframework.stereotype.Service;

@Service
public class BreadcrumbService {

    private final PlatformData _data;

    public BreadcrumbService(PlatformData data) {
        _data = data;
    }

    /**
     * The trail starts at the layout entity when that is an ancestor. An ancestor the caller may not
     * see is linked without a text.
     */
    public BreadCrumbViewData breadcrumb(EntityId entityId, EntityId currentId, @Nullable EntityId layoutEntityId,
            AuthorizationContext authContext) {
        final LinkedList<Parent> parents = new LinkedList<>();
        EntityData entity = _data.entity(currentId);
        while (entity.parent != null && !new EntityId(entity.id).equals(layoutEntityId)) {
            entity = _data.entity(new EntityId(entity.parent));
            final boolean visible = ((AuthorizationContextWithUserId) authContext).mayView(entity);
            parents.addFirst(new Parent(new Link(visible ? entity.name : null,
                    "/connect/api/v1/entity/" + new EntityId(entity.id).asString())));
        }
        return new BreadCrumbViewData(ImmutableList.copyOf(parents));
    }
}
