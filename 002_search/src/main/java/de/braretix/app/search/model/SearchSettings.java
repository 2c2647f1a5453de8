/*
 * Holds search settings read from JSON: a set of search provider ids and an optional context
 * filter id. Both values are set once by the Jackson creator and returned unchanged.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SearchSettings
{

  private final ImmutableSet<String> _searchProviders;
  private final String _invisibleContextFilterId;

  /**
   * The provider set is stored as passed, without a copy or a null check. invisibleContextFilterId
   * may be absent from the JSON, and then it stays null.
   */
  @JsonCreator
  public SearchSettings(@JsonProperty("searchProviders") ImmutableSet<String> searchProviders,
                        @Nullable
                        @JsonProperty(value = "invisibleContextFilterId", required = false) String invisibleContextFilterId) {
    _searchProviders = searchProviders;
    _invisibleContextFilterId = invisibleContextFilterId;
  }

  @CheckForNull
  public String getInvisibleContextFilterId() {
    return _invisibleContextFilterId;
  }

  @Nonnull
  public ImmutableSet<String> getSearchProviders() {
    return _searchProviders;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("searchProviders", _searchProviders)
        .add("invisibleContextFilterId", _invisibleContextFilterId)
        .toString();
  }
}
