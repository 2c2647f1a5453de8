// Stand-in for the platform's SearchFacetContainsParameters: one facet, only its values that contain a text.
package de.braretix.onx.searchnew.shared.model;

public class SearchFacetContainsParameters implements SearchFacetParameters {

    private final SearchFacet _facet;
    private final String _searchString;

    public SearchFacetContainsParameters(SearchFacet facet, String searchString) {
        _facet = facet;
        _searchString = searchString;
    }

    public SearchFacet getFacet() {
        return _facet;
    }

    public String getSearchString() {
        return _searchString;
    }
}
