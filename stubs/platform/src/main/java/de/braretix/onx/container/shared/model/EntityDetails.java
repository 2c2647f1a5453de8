// Stand-in for the platform's EntityDetails: an entity of the platform data as the caller sees it.
package de.braretix.onx.container.shared.model;

import static com.google.common.collect.ImmutableList.toImmutableList;
import static com.google.common.collect.ImmutableMap.toImmutableMap;

import com.ellebex.toro.common.shared.model.DateWithoutTimezone;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.ComponentModel;
import de.braretix.onx.common.shared.model.EntityVersionClientModel;
import de.braretix.onx.common.shared.model.OptionsItem;
import de.braretix.onx.common.shared.model.TimeZone;
import de.braretix.onx.common.shared.model.action.Action;
import de.braretix.onx.common.shared.model.component.ComponentType;
import de.braretix.onx.container.shared.model.db.DBEntity;
import de.braretix.onx.host.PlatformData;
import de.braretix.onx.host.PlatformData.EntityData;
import de.braretix.onx.host.PlatformData.Version;

import javax.annotation.CheckForNull;

public class EntityDetails {

    private final EntityData _data;
    private final ImmutableSet<Action> _may;

    public EntityDetails(EntityData data, ImmutableSet<Action> may) {
        _data = data;
        _may = may;
    }

    public EntityId getId() {
        return new EntityId(_data.id);
    }

    public String getName() {
        return _data.name;
    }

    public EntityType getType() {
        return _data.type;
    }

    @CheckForNull
    public EntityTab getDefaultTab() {
        return _data.defaultTab != null ? PlatformData.tab(_data.defaultTab) : null;
    }

    public ImmutableMap<ComponentType, ComponentModel> getComponents() {
        return _data.components.stream()
                .map(c -> new ComponentModel(PlatformData.componentType(c.type), c.position, new ComponentPositionConfig(c.order), c.visible))
                .collect(toImmutableMap(ComponentModel::getType, component -> component));
    }

    @CheckForNull
    public TimeZone getTimeZone() {
        return _data.timeZone != null ? new TimeZone(_data.timeZone) : null;
    }

    @CheckForNull
    public DateWithoutTimezone getStartAt() {
        return PlatformData.date(_data.startAt);
    }

    @CheckForNull
    public DateWithoutTimezone getEndAt() {
        return PlatformData.date(_data.endAt);
    }

    @CheckForNull
    public String getLocation() {
        return _data.location;
    }

    /** The actions the caller is granted on this entity. */
    public ImmutableSet<Action> getMay() {
        return _may;
    }

    public DBEntity getDBEntity() {
        return new DBEntity(_data.type);
    }

    @CheckForNull
    public EntityVersionClientModel getVersion() {
        final Version version = _data.version(_data.currentVersion);
        return version != null ? version.toModel() : null;
    }

    @CheckForNull
    public EntityVersionClientModel getLastPublicVersion() {
        final Version version = _data.version(_data.publicVersion);
        return version != null ? version.toModel() : null;
    }

    public ImmutableList<OptionsItem> getOptionsItems() {
        return _data.counts.entrySet().stream()
                .map(counts -> new OptionsItem(PlatformData.componentType(counts.getKey()), counts.getValue()))
                .collect(toImmutableList());
    }

    public int getVisibleMemberCount() {
        return _data.visibleMembers;
    }
}
