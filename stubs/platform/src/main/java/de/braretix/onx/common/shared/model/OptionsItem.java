// Stand-in for the platform's OptionsItem: the counts of one component type of an entity.
package de.braretix.onx.common.shared.model;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;

import de.braretix.onx.common.shared.model.component.ComponentType;
import de.braretix.onx.searchnew.shared.model.FilterTypeCountType;

import java.util.Map;

public class OptionsItem {

    public static final Function<OptionsItem, ComponentType> TO_COMPONENT_TYPE = item -> item._componentType;

    private final ComponentType _componentType;
    private final ImmutableMap<FilterTypeCountType, Long> _counts;

    public OptionsItem(ComponentType componentType, Map<FilterTypeCountType, Long> counts) {
        _componentType = componentType;
        _counts = ImmutableMap.copyOf(counts);
    }

    public long getCount(FilterTypeCountType countType) {
        return _counts.getOrDefault(countType, 0L);
    }
}
