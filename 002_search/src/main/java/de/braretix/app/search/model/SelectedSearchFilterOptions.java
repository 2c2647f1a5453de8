/*
 * Records which option values were chosen for one filter, identified by its id; SearchRequest
 * carries a list of these. The creator copies the values into an immutable list, and the static of
 * methods build the single-value case.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SelectedSearchFilterOptions
{

  private final String _id;
  private final ImmutableList<String> _options;

  @JsonCreator
  public SelectedSearchFilterOptions(@JsonProperty("id") String id,
                                     @JsonProperty("options") Iterable<String> options) {
    _id = id;
    // Throws NullPointerException for a null iterable or a null value; duplicate values are kept.
    _options = ImmutableList.copyOf(options);
  }

  @Nonnull
  public String getId() {
    return _id;
  }

  @Nonnull
  public ImmutableList<String> getOptions() {
    return _options;
  }

  @Nonnull
  @JsonIgnore
  public static SelectedSearchFilterOptions of(String filterId, String optionValue) {
    return new SelectedSearchFilterOptions(filterId, ImmutableList.of(optionValue));
  }

  @Nonnull
  @JsonIgnore
  public static SelectedSearchFilterOptions of(SearchFilterOption option) {
    return of(option.getFilterId(), option.getOptionValue());
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("id", _id)
        .add("options", _options)
        .toString();
  }

}
