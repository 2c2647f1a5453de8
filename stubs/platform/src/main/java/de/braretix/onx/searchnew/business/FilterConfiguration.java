// Stand-in for the platform's FilterConfiguration: the filter types in the platform data.
package de.braretix.onx.searchnew.business;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.host.PlatformData;
import de.braretix.onx.searchnew.shared.model.FilterType;
import de.braretix.onx.searchnew.shared.model.FilterTypes;

import org.springframework.stereotype.Service;

@Service
public class FilterConfiguration {

    private final PlatformData _data;

    public FilterConfiguration(PlatformData data) {
        _data = data;
    }

    public ImmutableList<FilterType> getOrderedFilterTypes() {
        return _data.filterTypes.stream().map(FilterTypes::parse).collect(ImmutableList.toImmutableList());
    }
}
