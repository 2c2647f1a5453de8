// Stand-in for the platform's EntityConfigService: the entity types' settings in the platform data.
package de.braretix.onx.common.business.configfile;

import static com.google.common.collect.ImmutableList.toImmutableList;

import com.github.gwtbootstrap.client.ui.constants.IconType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.AuthorityModel;
import de.braretix.onx.common.shared.model.attributes.AttributeInput;
import de.braretix.onx.common.shared.model.attributes.DynamicAttributeConfig;
import de.braretix.onx.common.shared.model.attributes.DynamicAttributeId;
import de.braretix.onx.container.shared.model.EntityDurationTimeOption;
import de.braretix.onx.container.shared.model.EntityTab;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.host.PlatformData;
import de.braretix.onx.host.PlatformData.Authority;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class EntityConfigService {

    private final PlatformData _data;

    public EntityConfigService(PlatformData data) {
        _data = data;
    }

    public ImmutableSet<EntityType> getOrderedActivatedEntityTypes() {
        return _data.entityTypes.stream().map(type -> type.type).collect(ImmutableSet.toImmutableSet());
    }

    public ImmutableList<EntityTab> getEntityTabOrderForEntityType(EntityType type) {
        return _data.entityType(type).tabs.stream().map(PlatformData::tab).collect(toImmutableList());
    }

    public long getEntityTabCountForEntityType(EntityType type) {
        return _data.entityType(type).tabs.size();
    }

    public IconType icon(EntityType type) {
        return _data.entityType(type).icon;
    }

    public EntityDurationTimeOption getDurationTimeOption(EntityType type) {
        return _data.entityType(type).duration;
    }

    public boolean logoActivated(EntityType type) {
        return _data.entityType(type).logo;
    }

    public boolean iconActivated(EntityType type) {
        return _data.entityType(type).iconActivated;
    }

    public boolean isIconVisibleOnHeader(EntityType type) {
        return _data.entityType(type).iconVisibleOnHeader;
    }

    public boolean showTabCounts(EntityType type) {
        return _data.entityType(type).showTabCounts;
    }

    public boolean releaseProcessMandatory(EntityType type) {
        return _data.entityType(type).releaseProcessMandatory;
    }

    public boolean showArchiveSearchFilter(EntityType type) {
        return _data.entityType(type).archiveSearchFilter;
    }

    public ImmutableList<AuthorityModel> getAvailableInvitingRuleAuthNames(EntityType type) {
        return authorities(_data.entityType(type).invitingRuleAuthorities);
    }

    public ImmutableList<AuthorityModel> getAvailableNewsletterRuleAuthNames(EntityType type) {
        return authorities(_data.entityType(type).newsletterRuleAuthorities);
    }

    public Set<EntityType> getAllowedChildrenType(EntityType type) {
        return _data.entityType(type).children;
    }

    public ImmutableList<DynamicAttributeConfig> getDynamicAttributesForType(EntityType type) {
        return _data.entityType(type).dynamicAttributes.stream()
                .map(a -> new DynamicAttributeConfig(new DynamicAttributeId(a.id), AttributeInput.of(a.input), a.facetting))
                .collect(toImmutableList());
    }

    private static ImmutableList<AuthorityModel> authorities(List<Authority> authorities) {
        return authorities.stream().map(Authority::toModel).collect(toImmutableList());
    }
}
