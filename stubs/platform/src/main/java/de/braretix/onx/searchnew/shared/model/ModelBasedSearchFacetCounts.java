// Stand-in for the platform's ModelBasedSearchFacetCounts: a count per model.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public abstract class ModelBasedSearchFacetCounts<M> implements SearchFacetCounts {

    private final ImmutableList<SearchFacetCountEntry<M>> _facetCounts;

    protected ModelBasedSearchFacetCounts(List<SearchFacetCountEntry<M>> facetCounts) {
        _facetCounts = ImmutableList.copyOf(facetCounts);
    }

    public ImmutableList<SearchFacetCountEntry<M>> getFacetCounts() {
        return _facetCounts;
    }

    public static class SearchFacetCountEntry<M> {

        private final M _facetModel;
        private final Long _count;

        public SearchFacetCountEntry(@Nullable M facetModel, @Nullable Long count) {
            _facetModel = facetModel;
            _count = count;
        }

        @CheckForNull
        public Long getCount() {
            return _count;
        }

        @CheckForNull
        public M getFacetModel() {
            return _facetModel;
        }
    }
}
