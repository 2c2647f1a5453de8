// Stand-in for the platform's EntityStatusSearchFacetCounts.
package de.braretix.onx.searchnew.shared.model;

import de.braretix.onx.container.shared.model.EntityStatusClientModel;

import java.util.List;

public class EntityStatusSearchFacetCounts extends ModelBasedSearchFacetCounts<EntityStatusClientModel> {

    public EntityStatusSearchFacetCounts(List<SearchFacetCountEntry<EntityStatusClientModel>> facetCounts) {
        super(facetCounts);
    }

    @Override
    public <T> T accept(SearchFacetCountsVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
