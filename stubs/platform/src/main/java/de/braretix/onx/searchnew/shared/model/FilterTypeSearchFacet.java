// Stand-in for the platform's FilterTypeSearchFacet: the facet of one filter type.
package de.braretix.onx.searchnew.shared.model;

public class FilterTypeSearchFacet extends NamedSearchFacet {

    private final FilterType _filterType;

    public FilterTypeSearchFacet(FilterType filterType) {
        super(filterType.toString());
        _filterType = filterType;
    }

    public FilterType getFilterType() {
        return _filterType;
    }

    @Override
    public <T> T accept(SearchFacetVisitor<T> visitor) {
        return visitor.visitFilterTypeSearchFacet(this);
    }
}
