/*
 * Holds one selectable value of a filter: the id of the filter it belongs to, the value itself, an
 * optional type, a translation key and a count. Every field is final and is set once by the
 * Jackson creator, which the shorter constructor also calls.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SearchFilterOption
{

  private final String _filterId;
  private final String _optionValue;
  private final String _optionType;
  private final String _translationKey;
  /**
   * The count is stored as given; neither constructor checks its sign.
   */
  private final long _count;

  /**
   * Uses the option value as the translation key. For example, value "pdf" with count 3 gets the
   * translation key "pdf".
   */
  public SearchFilterOption(String filterId,
                            String optionValue,
                            @Nullable String optionType,
                            long count) {
    this(filterId, optionValue, optionType, optionValue, count);
  }

  @JsonCreator
  public SearchFilterOption(
                            @JsonProperty("filterId") String filterId,
                            @JsonProperty("optionValue") String optionValue,
                            @Nullable
                            @JsonProperty(value = "optionType", required = false) String optionType,
                            @JsonProperty("translationKey") String translationKey,
                            @JsonProperty("count") long count) {
    _filterId = filterId;
    _optionValue = optionValue;
    _optionType = optionType;
    _translationKey = translationKey;
    _count = count;
  }

  @Nonnull
  public String getFilterId() {
    return _filterId;
  }

  @Nonnull
  public String getOptionValue() {
    return _optionValue;
  }

  /**
   * Omitted from the JSON when null, so only options that have a type carry this property.
   */
  @CheckForNull
  @JsonInclude(Include.NON_NULL)
  public String getOptionType() {
    return _optionType;
  }

  @Nonnull
  public String getTranslationKey() {
    return _translationKey;
  }

  public long getCount() {
    return _count;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("filterId", _filterId)
        .add("optionValue", _optionValue)
        .add("optionType", _optionType)
        .add("translationKey", _translationKey)
        .add("count", _count)
        .toString();
  }

}
