/*
 * Holds the outcome of one search: an offset and a count, the teasers, the filters offered, a
 * separate context filter, the available sort types, the selected sort type and a search token.
 * The Jackson creator copies each iterable into an immutable list. All other values are stored as
 * given, and the getters return them unchanged.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SearchResult
{

  /**
   * Neither offset nor count is checked against the number of teasers.
   */
  private final long _offset;
  private final long _count;
  private final ImmutableList<SearchTeaser> _teasers;
  private final ImmutableList<SearchFilter> _filters;
  private final SearchFilter _contextFilter;
  private final ImmutableList<String> _sortTypes;
  private final String _selectedSortType;
  private final String _searchToken;

  @JsonCreator
  public SearchResult(@JsonProperty("offset") long offset,
                      @JsonProperty("count") long count,
                      @JsonProperty("teasers") Iterable<SearchTeaser> teasers,
                      @JsonProperty("filters") Iterable<SearchFilter> filters,
                      @JsonProperty("contextFilter") SearchFilter contextFilter,
                      @JsonProperty("sortTypes") Iterable<String> sortTypes,
                      @JsonProperty("selectedSortType") String selectedSortType,
                      @JsonProperty("searchToken") String searchToken) {
    _offset = offset;
    _count = count;
    // ImmutableList.copyOf throws NullPointerException on a null iterable or a null element.
    // Teasers, filters and sortTypes must therefore all be present in the JSON, even when empty.
    _teasers = ImmutableList.copyOf(teasers);
    _filters = ImmutableList.copyOf(filters);
    // Stored without copying. Calling SearchFilter.addOption on this object, or on any entry of
    // filters, changes what this result holds.
    _contextFilter = contextFilter;
    _sortTypes = ImmutableList.copyOf(sortTypes);
    _selectedSortType = selectedSortType;
    _searchToken = searchToken;
  }

  public long getOffset() {
    return _offset;
  }

  public long getCount() {
    return _count;
  }

  @Nonnull
  public ImmutableList<SearchTeaser> getTeasers() {
    return _teasers;
  }

  @Nonnull
  public ImmutableList<SearchFilter> getFilters() {
    return _filters;
  }

  @Nonnull
  public SearchFilter getContextFilter() {
    return _contextFilter;
  }

  @Nonnull
  public ImmutableList<String> getSortTypes() {
    return _sortTypes;
  }

  @Nonnull
  public String getSelectedSortType() {
    return _selectedSortType;
  }

  @Nonnull
  public String getSearchToken() {
    return _searchToken;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("offset", _offset)
        .add("count", _count)
        .add("teasers", _teasers)
        .add("filters", _filters)
        .add("contextFilter", _contextFilter)
        .add("sortTypes", _sortTypes)
        .add("selectedSortType", _selectedSortType)
        .add("searchToken", _searchToken)
        .toString();
  }

}
