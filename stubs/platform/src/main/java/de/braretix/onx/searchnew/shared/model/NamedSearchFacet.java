// Stand-in's base of the search facets that are equal by kind and name.
package de.braretix.onx.searchnew.shared.model;

public abstract class NamedSearchFacet implements SearchFacet {

    private final String _facetName;

    protected NamedSearchFacet(String facetName) {
        _facetName = facetName;
    }

    @Override
    public String getFacetName() {
        return _facetName;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((NamedSearchFacet) obj)._facetName.equals(_facetName);
    }

    @Override
    public int hashCode() {
        return _facetName.hashCode();
    }

    @Override
    public String toString() {
        return _facetName;
    }
}
