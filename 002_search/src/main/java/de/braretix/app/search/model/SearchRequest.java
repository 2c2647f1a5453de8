/*
 * Describes one search query as JSON: free text, chosen filter options, a sort type, a context and
 * context id, an optional request for filter options, and a search provider. The convenience
 * constructor reduces typed values from the shared model to plain strings, and they stay strings
 * from then on. Every field is final, and the chosen filter options are copied into an immutable
 * list.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import de.braretix.onx.container.shared.model.GlobalId;
import de.braretix.onx.searchnew.shared.model.SearchContext;
import de.braretix.onx.searchnew.shared.model.SearchProviderId;
import de.braretix.onx.searchnew.shared.model.SortType;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SearchRequest
{

  private final String _searchString;
  /**
   * Never null: a missing list becomes an empty ImmutableList.
   */
  private final ImmutableList<SelectedSearchFilterOptions> _searchFilterOptions;
  private final String _sortType;
  private final String _context;
  private final String _contextId;
  private final SearchFilterOptionRequest _searchForOptions;
  private final String _searchProvider;

  /**
   * Converts each typed argument to its string form and keeps null for absent ones: SortType and
   * SearchContext through name(), GlobalId through asString(), and SearchProviderId through
   * getId(). On this path searchForOptions is always null.
   */
  public SearchRequest(@Nullable String searchString,
                       @Nullable Iterable<SelectedSearchFilterOptions> searchFilterOptions,
                       @Nullable SortType sortType,
                       @Nullable SearchContext context,
                       @Nullable GlobalId contextId,
                       @Nullable SearchProviderId searchProvider) {
    this(searchString,
         searchFilterOptions,
         sortType != null ? sortType.name() : null,
         context != null ? context.name() : null,
         contextId != null ? contextId.asString() : null,
         null,
         searchProvider != null ? searchProvider.getId() : null);
  }

  @JsonCreator
  public SearchRequest(
                       @Nullable
                       @JsonProperty(value = "searchString", required = false) String searchString,
                       @Nullable
                       @JsonProperty(value = "searchFilterOptions", required = false) Iterable<SelectedSearchFilterOptions> searchFilterOptions,
                       @Nullable
                       @JsonProperty(value = "sortType", required = false) String sortType,
                       @Nullable
                       @JsonProperty("context") String context,
                       @Nullable
                       @JsonProperty(value = "contextId", required = false) String contextId,
                       @Nullable
                       @JsonProperty(value = "searchForOptions", required = false) SearchFilterOptionRequest searchForOptions,
                       @Nullable
                       @JsonProperty(value = "searchProvider", required = false) String searchProvider) {
    _searchString = searchString;
    // ImmutableList.copyOf throws NullPointerException if any selected-options entry is null.
    _searchFilterOptions = searchFilterOptions != null ? ImmutableList.copyOf(searchFilterOptions) : ImmutableList.of();
    _sortType = sortType;
    _context = context;
    _contextId = contextId;
    _searchForOptions = searchForOptions;
    _searchProvider = searchProvider;
  }

  @CheckForNull
  @JsonInclude(value = Include.NON_NULL)
  public String getSearchString() {
    return _searchString;
  }

  /**
   * NON_EMPTY drops this property from the JSON when no filter options were chosen.
   */
  @Nonnull
  @JsonInclude(value = Include.NON_EMPTY)
  public ImmutableList<SelectedSearchFilterOptions> getSearchFilterOptions() {
    return _searchFilterOptions;
  }

  /**
   * NON_EMPTY also treats null as empty, so this property is left out of the JSON when no option
   * search was requested.
   */
  @Nonnull
  @JsonInclude(value = Include.NON_EMPTY)
  public SearchFilterOptionRequest getSearchForOptions() {
    return _searchForOptions;
  }

  /**
   * sortType, context and contextId have no JsonInclude rule, so they are written even when null.
   */
  @CheckForNull
  public String getSortType() {
    return _sortType;
  }

  @CheckForNull
  public String getContext() {
    return _context;
  }

  @CheckForNull
  public String getContextId() {
    return _contextId;
  }

  /**
   * Omitted from the JSON when null.
   */
  @CheckForNull
  @JsonInclude(value = Include.NON_NULL)
  public String getSearchProvider() {
    return _searchProvider;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("searchString", _searchString)
        .add("searchFilterOptions", _searchFilterOptions)
        .add("sortType", _sortType)
        .add("context", _context)
        .add("contextId", _contextId)
        .add("searchForOptions", _searchForOptions)
        .add("searchProvider", _searchProvider)
        .toString();
  }

}
