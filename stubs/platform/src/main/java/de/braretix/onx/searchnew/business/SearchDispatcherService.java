// Stand-in for the platform's SearchDispatcherService: the search providers in the platform data.
package de.braretix.onx.searchnew.business;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.host.PlatformData;
import de.braretix.onx.searchnew.shared.model.SearchProviderId;

import org.springframework.stereotype.Service;

@Service
public class SearchDispatcherService {

    private final PlatformData _data;

    public SearchDispatcherService(PlatformData data) {
        _data = data;
    }

    public ImmutableSet<SearchProviderId> getProviderSet() {
        return _data.searchProviders.stream().map(SearchProviderId::new).collect(ImmutableSet.toImmutableSet());
    }
}
