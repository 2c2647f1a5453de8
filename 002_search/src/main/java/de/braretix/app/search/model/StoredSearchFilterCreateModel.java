/*
 * Carries the name and filter string of a stored search filter without an id, read from JSON with
 * both properties required. StoredSearchFilter adds a long id to the same two values.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class StoredSearchFilterCreateModel
{

  private final String _name;

  private final String _filter;

  /**
   * Because both properties use required = true, Jackson rejects JSON that lacks name or filter.
   */
  @JsonCreator
  public StoredSearchFilterCreateModel(@JsonProperty(value = "name", required = true) String name,
                                       @JsonProperty(value = "filter", required = true) String filter) {
    _name = name;
    _filter = filter;
  }

  @Nonnull
  public String getName() {
    return _name;
  }

  @Nonnull
  public String getFilter() {
    return _filter;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(getClass())
        .add("name", _name)
        .add("filter", _filter)
        .toString();
  }

}
