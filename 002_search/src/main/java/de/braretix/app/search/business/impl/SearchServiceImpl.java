/*
 * Runs searches for the app layer by turning a client SearchRequest into backend SearchParameters
 * and calling CommonSearchService. It wraps the outcome with filter options, counts, sort types
 * and a search token. doSearch and suggest share the same preparation: resolve the filter type
 * from the selected options, load the filter definitions for it, then build parameters from the
 * request. doSearchForToken goes the other way and rebuilds both the parameters and an equivalent
 * SearchRequest from a token. Only injected collaborators are held, so calls share no mutable
 * state.
 */
package de.braretix.app.search.business.impl;

import com.google.common.base.Enums;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.app.search.business.SearchFilterService;
import de.braretix.app.search.business.SearchService;
import de.braretix.app.search.model.SearchFilter;
import de.braretix.app.search.model.SearchRequest;
import de.braretix.app.search.model.SearchRequestAndResult;
import de.braretix.app.search.model.SearchResult;
import de.braretix.app.search.model.SelectedSearchFilterOptions;
import de.braretix.app.search.model.SuggestResults;
import de.braretix.app.search.model.SuggestTeaser;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.shared.server.util.TokenUtilServer;
import de.braretix.onx.common.shared.util.TokenUtil;
import de.braretix.onx.container.shared.model.GlobalId;
import de.braretix.onx.searchnew.business.CommonSearchService;
import de.braretix.onx.searchnew.shared.model.DateSubFilter;
import de.braretix.onx.searchnew.shared.model.FederatedSearchResultEntry;
import de.braretix.onx.searchnew.shared.model.FilterType;
import de.braretix.onx.searchnew.shared.model.SearchConfigurationProvider;
import de.braretix.onx.searchnew.shared.model.SearchContext;
import de.braretix.onx.searchnew.shared.model.SearchFacetParameters;
import de.braretix.onx.searchnew.shared.model.SearchParameters;
import de.braretix.onx.searchnew.shared.model.SearchProviderId;
import de.braretix.onx.searchnew.shared.model.SortType;
import de.braretix.onx.searchnew.shared.model.StaticFilterType;
import de.braretix.onx.searchnew.shared.model.SubFilter;
import de.braretix.onx.searchnew.shared.model.SubFilterSelector;
import de.braretix.onx.searchnew.shared.model.SuggestModel;

import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@ParametersAreNonnullByDefault
public class SearchServiceImpl implements SearchService {

    private final CommonSearchService _commonSearchService;
    private final SearchFilterService _searchFilterService;
    private final SearchConfigurationProvider _searchConfigurationProvider;


    @Autowired
    public SearchServiceImpl(final CommonSearchService commonSearchService, final SearchFilterService searchFilterService, final SearchConfigurationProvider searchConfigurationProvider) {
        _commonSearchService = commonSearchService;
        _searchFilterService = searchFilterService;
        _searchConfigurationProvider = searchConfigurationProvider;
    }


    @Override
    public SearchResult doSearch(final SearchRequest request, AuthorizationContext authCtx) {
        // getFilterTypeOf may return null when no type option is selected. ALL is used here only
        // to choose definitions, and getSearchParameters computes the type again without this
        // default.
        final FilterType filterType = MoreObjects.firstNonNull(_searchFilterService.getFilterTypeOf(request.getSearchFilterOptions()), StaticFilterType.ALL);
        final ImmutableMap<String, SearchFilter> searchFilters = _searchFilterService.getSearchFilterDefinitions(filterType, authCtx);

        final SearchParameters searchParameters = getSearchParameters(request, searchFilters, authCtx);
    
        return search(searchParameters, searchFilters, authCtx);
    }


    @Override
	public SearchRequestAndResult doSearchForToken(final String token, AuthorizationContext authCtx)
			throws TokenUtil.TokenParseException {

    	final SearchParameters searchParameters = TokenUtilServer.INSTANCE.parseSearchParametersFromSearchToken(token, null);
    	// The rebuilt request is returned together with the result, so the token is paired with an
    	// equivalent request whose options come from getSelectedSearchFilterOptions.
    	final SearchRequest searchRequest = getSearchRequest(searchParameters, authCtx);

        final SearchResult searchResult = search(searchParameters, authCtx);

		return new SearchRequestAndResult(searchRequest, searchResult);
	}


	@Nonnull
    private SearchResult search(final SearchParameters searchParameters, AuthorizationContext authCtx) {
        // Loads definitions for the parameters' filter type, with getFilterTypeOrAll standing in
        // for a missing type.
        final ImmutableMap<String, SearchFilter> searchFilters = _searchFilterService.getSearchFilterDefinitions(searchParameters.getFilterTypeOrAll(), authCtx);

        return search(searchParameters, searchFilters, authCtx);
    }


    @Nonnull
    private SearchResult search(final SearchParameters searchParameters, final ImmutableMap<String, SearchFilter> searchFilters, AuthorizationContext authCtx) {
        // Requests zero entries from offset 0. Only the total count and the data behind the filter
        // options are used, since the result built below always has an empty entry list.
        final de.braretix.onx.searchnew.shared.model.SearchResult<FederatedSearchResultEntry> result = _commonSearchService.search(searchParameters, 0, 0, null, authCtx);

        // The context filter is built from the search context, or from the entire platform when
        // none is set, and is filled together with the regular filters.
        final SearchFilter contextSearchFilter = _searchFilterService.getContextSearchFilterDefinition(searchParameters.getSearchContextOrEntirePlatform());
        _searchFilterService.addOptionsAndCountToSearchFilters(result, searchFilters, contextSearchFilter, searchParameters);

        // Copied after addOptionsAndCountToSearchFilters, so the list holds the same filter
        // objects that call received.
        final ImmutableList<SearchFilter> availableSearchFilters = ImmutableList.copyOf(searchFilters.values());

        final ImmutableList<String> availableSortTypes = _searchFilterService.getAvailableSortTypes(searchParameters);
        SortType sortType = searchParameters.getSortType();
        // A missing sort type, or one not offered for these parameters, is replaced by the
        // configured default. For example, a token asking for a sort type absent from
        // availableSortTypes still yields a valid sortType. The replacement is not written back
        // into searchParameters, so the token below keeps the requested value.
        if (sortType == null
                || !availableSortTypes.contains(sortType.name()))
        {
            sortType = SearchParameters.createDefaultSortType(_searchConfigurationProvider, searchParameters.getText(), searchParameters.getFilterType(), searchParameters.getDateSubfilter());
        }

        // The 0L and the empty entry list mean this result carries counts, filters, sort types and
        // the token, but no hits.
        return new SearchResult(0L, result.getNumberOfResults(), ImmutableList.of(), availableSearchFilters, contextSearchFilter, availableSortTypes, sortType.name(), TokenUtilServer.INSTANCE.createSearchToken(searchParameters, null));
    }


    @Nonnull
    private SearchParameters getSearchParameters(SearchRequest request, final ImmutableMap<String, SearchFilter> searchFilters, final AuthorizationContext authCtx) {

        // Drops selected options whose id is not among the definitions loaded for this caller and
        // filter type, so such ids never reach the filter type or subfilter derivation.
        final Set<SelectedSearchFilterOptions> activeSelectedOptions = request.getSearchFilterOptions().stream().filter(f -> searchFilters.keySet().contains(f.getId())).collect(Collectors.toSet());

        final String searchString = request.getSearchString();
        // Unlike in doSearch this is not defaulted, so a request without a type option carries a
        // null filter type into SearchParameters.
        final FilterType filter = _searchFilterService.getFilterTypeOf(activeSelectedOptions);

        final SearchContext context = SearchContext.getByName(request.getContext());

        final String contextId = request.getContextId();
        // A missing context id yields a null GlobalId. A present one goes to GlobalId.parse with
        // no catch here.
        final GlobalId contextGlobalId = contextId != null ? GlobalId.parse(contextId) : null;

        final String sType = request.getSortType();
        final ImmutableSet<SubFilter> subfilterOf = _searchFilterService.getSubfilterOf(activeSelectedOptions, filter, authCtx);

        // Enums.getIfPresent turns an unknown name into null instead of throwing. For example, a
        // sort string matching no SortType constant falls through to the default below.
        @Nullable SortType sortType = sType != null ? Enums.getIfPresent(SortType.class, sType).orNull() : null;
        if (sortType == null) {
			// The default sort receives the first date subfilter among the selected subfilters, or
			// null when there is none.
			final DateSubFilter dateSubfilter = SubFilterSelector.skipAll().selectDateSubFilter().first(subfilterOf, null);
			sortType = SearchParameters.createDefaultSortType(_searchConfigurationProvider, searchString, filter, dateSubfilter);
		}

        final String searchProvider = request.getSearchProvider();
		final SearchProviderId searchProviderId = searchProvider != null ? new SearchProviderId(searchProvider) : null;

        final SearchFacetParameters searchFacets = _searchFilterService.getSearchFacetParameters(request.getSearchForOptions(), searchFilters);

        return new SearchParameters(searchString, filter, context, contextGlobalId, null, sortType, subfilterOf, searchProviderId, searchFacets);
    }


    @Nonnull
    private SearchRequest getSearchRequest(SearchParameters searchParameters, AuthorizationContext authCtx) {

    	final ImmutableList<SelectedSearchFilterOptions> selectedFilters = _searchFilterService.getSelectedSearchFilterOptions(searchParameters, authCtx);

        return new SearchRequest(
        		searchParameters.getText(),
        		selectedFilters,
        		searchParameters.getSortType(),
        		searchParameters.getSearchContextOrEntirePlatform(),
        		searchParameters.getContextId(),
        		searchParameters.getSearchProvider()
        );
    }


	@Override
	public SuggestResults suggest(final SearchRequest request, int offset, int count, final AuthorizationContext authCtx) {

        // Same preparation as doSearch, so suggestions see the same filtered options and defaulted
        // sort type.
        final FilterType filterType = MoreObjects.firstNonNull(_searchFilterService.getFilterTypeOf(request.getSearchFilterOptions()), StaticFilterType.ALL);
        final ImmutableMap<String, SearchFilter> searchFilters = _searchFilterService.getSearchFilterDefinitions(filterType, authCtx);

        final SearchParameters searchParameters = getSearchParameters(request, searchFilters, authCtx);

        // Only the single filter type, ALL when none is set, is passed as the type set.
        final de.braretix.onx.searchnew.shared.model.SearchResult<SuggestModel<?, ?>> suggest = _commonSearchService.suggest(
        		searchParameters.getText(),
        		searchParameters.getSearchContextModel(),
        		ImmutableSet.of(searchParameters.getFilterTypeOrAll()),
        		searchParameters.getSortType(),
        		searchParameters.getSubfilter(), offset, count, authCtx);

		final ImmutableList<SuggestTeaser> results =
				suggest
				.getResults()
				.stream()
				.map(SuggestTeaser::fromSuggestModel)
				.collect(ImmutableList.toImmutableList());
		// Returns the original request with the paging values, the backend's total count and the
		// mapped teasers.
		return new SuggestResults(request, offset, count, suggest.getNumberOfResults(), results);
	}

}
