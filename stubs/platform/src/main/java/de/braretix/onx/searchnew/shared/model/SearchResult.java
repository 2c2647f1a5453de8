// Stand-in for the platform's SearchResult: the number of hits, one page of them and the facet counts.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public class SearchResult<T> {

    private final int _numberOfResults;
    private final ImmutableList<T> _results;
    private final ImmutableMap<SearchFacet, SearchFacetCounts> _facetCounts;

    public SearchResult(int numberOfResults, List<? extends T> results, Map<SearchFacet, SearchFacetCounts> facetCounts) {
        _numberOfResults = numberOfResults;
        _results = ImmutableList.copyOf(results);
        _facetCounts = ImmutableMap.copyOf(facetCounts);
    }

    public int getNumberOfResults() {
        return _numberOfResults;
    }

    public ImmutableList<T> getResults() {
        return _results;
    }

    public ImmutableMap<SearchFacet, SearchFacetCounts> getFacetCounts() {
        return _facetCounts;
    }
}
