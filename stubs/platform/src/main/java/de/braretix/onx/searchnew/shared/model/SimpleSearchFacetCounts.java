// Stand-in for the platform's SimpleSearchFacetCounts: a count per value.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class SimpleSearchFacetCounts implements SearchFacetCounts {

    private final ImmutableMap<String, Long> _facetCounts;

    public SimpleSearchFacetCounts(Map<String, Long> facetCounts) {
        _facetCounts = ImmutableMap.copyOf(facetCounts);
    }

    public ImmutableMap<String, Long> getFacetCounts() {
        return _facetCounts;
    }

    @Override
    public <T> T accept(SearchFacetCountsVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
