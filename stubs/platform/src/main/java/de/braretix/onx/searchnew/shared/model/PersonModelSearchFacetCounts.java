// Stand-in for the platform's PersonModelSearchFacetCounts.
package de.braretix.onx.searchnew.shared.model;

import de.braretix.onx.person.shared.model.PersonTeaserModel;

import java.util.List;

public class PersonModelSearchFacetCounts extends ModelBasedSearchFacetCounts<PersonTeaserModel> {

    public PersonModelSearchFacetCounts(List<SearchFacetCountEntry<PersonTeaserModel>> facetCounts) {
        super(facetCounts);
    }

    @Override
    public <T> T accept(SearchFacetCountsVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
