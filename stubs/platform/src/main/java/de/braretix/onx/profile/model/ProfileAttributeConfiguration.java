// Stand-in for the platform's configuration of one profile attribute.
package de.braretix.onx.profile.model;

public class ProfileAttributeConfiguration implements ProfileAttributeSearchType {

    private final String _name;
    private final ProfileAttributeType _type;
    private final boolean _facetable;

    public ProfileAttributeConfiguration(String name, ProfileAttributeType type, boolean facetable) {
        _name = name;
        _type = type;
        _facetable = facetable;
    }

    public String getName() {
        return _name;
    }

    public ProfileAttributeType getType() {
        return _type;
    }

    @Override
    public boolean isFacetable() {
        return _facetable;
    }
}
