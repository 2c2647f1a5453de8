// Stand-in for the platform's SearchFacetCounts.
package de.braretix.onx.searchnew.shared.model;

public interface SearchFacetCounts {

    <T> T accept(SearchFacetCountsVisitor<T> visitor);

    interface SearchFacetCountsVisitor<T> {

        T visit(SimpleSearchFacetCounts counts);

        T visit(PersonModelSearchFacetCounts counts);

        T visit(EntityStatusSearchFacetCounts counts);
    }
}
