// Stand-in for the platform's ProfileAttributeSearchFacet.
package de.braretix.onx.searchnew.shared.model;

public class ProfileAttributeSearchFacet extends NamedSearchFacet {

    private final String _name;

    public ProfileAttributeSearchFacet(String name) {
        super("PROFILEATTRIBUTE." + name);
        _name = name;
    }

    public String getName() {
        return _name;
    }

    @Override
    public <T> T accept(SearchFacetVisitor<T> visitor) {
        return visitor.visitProfileAttribute(this);
    }
}
