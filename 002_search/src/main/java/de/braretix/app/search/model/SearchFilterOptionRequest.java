/*
 * Carries a filter id and a search string. Both are stored as passed by the Jackson creator and
 * read back through the getters. SearchRequest holds one of these as its searchForOptions part.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SearchFilterOptionRequest
{

  private final String _filterId;
  private final String _searchString;

  /**
   * No null checks happen here; the non-null contract comes only from the class-level annotation.
   */
  @JsonCreator
  public SearchFilterOptionRequest(@JsonProperty("filterId") String filterId,
                                   @JsonProperty("searchString") String searchString) {
    _filterId = filterId;
    _searchString = searchString;
  }

  @Nonnull
  public String getFilterId() {
    return _filterId;
  }

  @Nonnull
  public String getSearchString() {
    return _searchString;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("filterId", _filterId)
        .add("searchString", _searchString)
        .toString();
  }

}
