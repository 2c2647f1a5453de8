// Stand-in for the platform's SearchParameters: what one search asks for.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.container.shared.model.GlobalId;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class SearchParameters {

    private final String _text;
    private final FilterType _filterType;
    private final SearchContext _context;
    private final GlobalId _contextId;
    private final SortType _sortType;
    private final ImmutableSet<SubFilter> _subfilter;
    private final SearchProviderId _searchProvider;
    private final SearchFacetParameters _facets;

    public SearchParameters(@Nullable String text, @Nullable FilterType filterType, @Nullable SearchContext context,
            @Nullable GlobalId contextId, @Nullable Object unused, @Nullable SortType sortType, ImmutableSet<SubFilter> subfilter,
            @Nullable SearchProviderId searchProvider, SearchFacetParameters facets) {
        _text = text;
        _filterType = filterType;
        _context = context;
        _contextId = contextId;
        _sortType = sortType;
        _subfilter = subfilter;
        _searchProvider = searchProvider;
        _facets = facets;
    }

    /** RELEVANCE for a text, START_DATE for a date selection, else MODIFICATION_DATE. */
    public static SortType createDefaultSortType(SearchConfigurationProvider provider, @Nullable String text,
            @Nullable FilterType filterType, @Nullable DateSubFilter dateSubFilter) {
        if (!Strings.isNullOrEmpty(text)) {
            return SortType.RELEVANCE;
        }
        return dateSubFilter != null && provider.isDated(filterType) ? SortType.START_DATE : SortType.MODIFICATION_DATE;
    }

    /** RELEVANCE needs a text and START_DATE a dated filter type. */
    public boolean isSortTypeSupported(SearchConfigurationProvider provider, SortType sortType) {
        switch (sortType) {
            case RELEVANCE:
                return !Strings.isNullOrEmpty(_text);
            case START_DATE:
                return provider.isDated(_filterType);
            default:
                return true;
        }
    }

    @CheckForNull
    public String getText() {
        return _text;
    }

    @CheckForNull
    public FilterType getFilterType() {
        return _filterType;
    }

    public FilterType getFilterTypeOrAll() {
        return MoreObjects.firstNonNull(_filterType, StaticFilterType.ALL);
    }

    @CheckForNull
    public SearchContext getSearchContext() {
        return _context;
    }

    public SearchContext getSearchContextOrEntirePlatform() {
        return MoreObjects.firstNonNull(_context, SearchContext.ENTIRE_PLATFORM);
    }

    public SearchContext getSearchContextModel() {
        return getSearchContextOrEntirePlatform();
    }

    @CheckForNull
    public GlobalId getContextId() {
        return _contextId;
    }

    @CheckForNull
    public SortType getSortType() {
        return _sortType;
    }

    public ImmutableSet<SubFilter> getSubfilter() {
        return _subfilter;
    }

    @CheckForNull
    public DateSubFilter getDateSubfilter() {
        return SubFilterSelector.skipAll().selectDateSubFilter().first(_subfilter, null);
    }

    @CheckForNull
    public SearchProviderId getSearchProvider() {
        return _searchProvider;
    }

    public SearchFacetParameters getFacets() {
        return _facets;
    }
}
