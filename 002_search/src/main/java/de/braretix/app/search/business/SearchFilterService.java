/*
 * Declares the filter operations that the search flow relies on. These cover loading the filter
 * definitions visible for a filter type and caller, and deriving the filter type and subfilters
 * from the options a user selected. They also map search parameters back to selected options, fill
 * option counts from a raw backend result, and offer sort types for given parameters.
 * SearchServiceImpl calls them in a fixed sequence: filter type, then definitions, then subfilters
 * and facets, and after the backend search, counts and sort types.
 */
package de.braretix.app.search.business;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.app.search.model.SearchFilter;
import de.braretix.app.search.model.SearchFilterOptionRequest;
import de.braretix.app.search.model.SelectedSearchFilterOptions;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.searchnew.shared.model.FederatedSearchResultEntry;
import de.braretix.onx.searchnew.shared.model.FilterType;
import de.braretix.onx.searchnew.shared.model.SearchContext;
import de.braretix.onx.searchnew.shared.model.SearchFacetParameters;
import de.braretix.onx.searchnew.shared.model.SearchParameters;
import de.braretix.onx.searchnew.shared.model.SearchResult;
import de.braretix.onx.searchnew.shared.model.SubFilter;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface SearchFilterService {

    String CONTEXT_FILTER_ID = "CONTEXT";

    @Nonnull
    ImmutableMap<String, SearchFilter> getSearchFilterDefinitions(final FilterType filterType, AuthorizationContext authCtx);


    @Nonnull
    SearchFilter getContextSearchFilterDefinition(final SearchContext searchContext);


    /**
     * May return null. SearchServiceImpl falls back to StaticFilterType.ALL only when loading
     * definitions, and otherwise passes the null on into SearchParameters.
     */
    @CheckForNull
    FilterType getFilterTypeOf(final Iterable<SelectedSearchFilterOptions> selectedSearchFilterOptions);


    @Nonnull
    ImmutableSet<SubFilter> getSubfilterOf(Iterable<SelectedSearchFilterOptions> selectedSearchFilterOptions, @Nullable FilterType filterType, AuthorizationContext authCtx);


    /**
     * Returns nothing, so its effect reaches callers only through the passed objects or other
     * state. SearchServiceImpl reads the same filter instances right after this call.
     */
    public void addOptionsAndCountToSearchFilters(final SearchResult<FederatedSearchResultEntry> searchResult, final ImmutableMap<String, SearchFilter> searchFilters, final SearchFilter contextSearchFilter, final SearchParameters searchParameters);


    @Nonnull
    ImmutableList<String> getAvailableSortTypes(final SearchParameters searchParameters);


    @Nonnull
    ImmutableList<SelectedSearchFilterOptions> getSelectedSearchFilterOptions(SearchParameters searchParameters, AuthorizationContext authCtx);



    @Nonnull
	SearchFacetParameters getSearchFacetParameters(@Nullable SearchFilterOptionRequest searchForOptions, final ImmutableMap<String, SearchFilter> searchFilters);

}
