// Stand-in for the platform's ProfileReadDataService: the profile attributes in the platform data.
package de.braretix.onx.profile.business;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.host.PlatformData;
import de.braretix.onx.profile.model.ProfileAttributeConfiguration;
import de.braretix.onx.profile.model.ProfileAttributesConfiguration;

import org.springframework.stereotype.Service;

@Service
public class ProfileReadDataService {

    private final PlatformData _data;

    public ProfileReadDataService(PlatformData data) {
        _data = data;
    }

    public ProfileAttributesConfiguration getAttributesConfiguration() {
        return new ProfileAttributesConfiguration(_data.profileAttributes.stream()
                .map(a -> new ProfileAttributeConfiguration(a.name, a.type, a.facetable))
                .collect(ImmutableList.toImmutableList()));
    }
}
