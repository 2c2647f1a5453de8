// Stand-in for the platform's configuration of all profile attributes.
package de.braretix.onx.profile.model;

import com.google.common.collect.ImmutableList;

public class ProfileAttributesConfiguration {

    private final ImmutableList<ProfileAttributeConfiguration> _attributes;

    public ProfileAttributesConfiguration(ImmutableList<ProfileAttributeConfiguration> attributes) {
        _attributes = attributes;
    }

    public ImmutableList<ProfileAttributeConfiguration> getAllAttributeConfigurations() {
        return _attributes;
    }
}
