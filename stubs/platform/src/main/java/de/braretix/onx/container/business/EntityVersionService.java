// Stand-in for the platform's EntityVersionService: versions of the platform data.
package de.braretix.onx.container.business;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.component.ComponentType;
import de.braretix.onx.container.shared.model.EntityId;
import de.braretix.onx.container.shared.model.EntityVersionId;
import de.braretix.onx.host.PlatformData;
import de.braretix.onx.host.PlatformData.EntityData;
import de.braretix.onx.host.PlatformData.Version;

import java.util.List;

import javax.annotation.CheckForNull;

import org.springframework.stereotype.Service;

@Service
public class EntityVersionService {

    private final PlatformData _data;

    public EntityVersionService(PlatformData data) {
        _data = data;
    }

    @CheckForNull
    public EntityVersionId getFirstVersionForEntity(EntityId id) {
        final List<Version> versions = _data.entity(id).versions;
        return versions.isEmpty() ? null : new EntityVersionId(versions.get(0).id);
    }

    /**
     * The component types changed by the versions after from, up to and including to.
     */
    public ImmutableSet<ComponentType> getChangedComponents(EntityVersionId from, EntityVersionId to) {
        final ImmutableSet.Builder<ComponentType> changed = ImmutableSet.builder();
        for (EntityData entity : _data.entities) {
            boolean after = false;
            for (Version version : entity.versions) {
                if (after) {
                    version.changed.forEach(type -> changed.add(PlatformData.componentType(type)));
                }
                if (version.id == to.getId()) {
                    after = false;
                } else if (version.id == from.getId()) {
                    after = true;
                }
            }
        }
        return changed.build();
    }
}
