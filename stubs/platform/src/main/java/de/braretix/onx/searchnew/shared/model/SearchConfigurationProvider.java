// Stand-in for the platform's SearchConfigurationProvider: the search settings in the platform data.
package de.braretix.onx.searchnew.shared.model;

import static com.google.common.collect.ImmutableSet.toImmutableSet;

import com.google.common.collect.ImmutableSetMultimap;

import de.braretix.onx.container.shared.model.EntityDurationTimeOption;
import de.braretix.onx.container.shared.model.EntityStatusId;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.host.PlatformData;

import java.util.Set;

import javax.annotation.Nullable;

import org.springframework.stereotype.Component;

@Component
public class SearchConfigurationProvider {

    private final PlatformData _data;

    public SearchConfigurationProvider(PlatformData data) {
        _data = data;
    }

    public boolean isShowEntityStatusSearchFilter(EntityType type) {
        return _data.entityType(type).entityStatusSearchFilter;
    }

    public ImmutableSetMultimap<Boolean, EntityStatusId> getEntityStatusByArchivedFlag(EntityType type) {
        final ImmutableSetMultimap.Builder<Boolean, EntityStatusId> result = ImmutableSetMultimap.builder();
        _data.entityType(type).statuses.forEach((archived, ids) -> result.putAll(archived,
                ids.stream().map(EntityStatusId::new).collect(toImmutableSet())));
        return result.build();
    }

    public boolean isFacetOffered(StaticSearchFacet facet, FilterType filterType) {
        return _data.facetFilterTypes.getOrDefault(facet.name(), Set.of()).contains(filterType.toString());
    }

    /** Whether the filter type's entities have a start date. */
    public boolean isDated(@Nullable FilterType filterType) {
        final EntityType type = filterType != null ? FilterTypes.TO_ENTITY_TYPE.apply(filterType) : null;
        return type != null && _data.entityType(type).duration != EntityDurationTimeOption.OFF;
    }
}
