/*
 * Describes one search filter as it goes to or comes from JSON: an id and a display name, a select
 * type, an optional default option value, an optional document type and attribute, and a list of
 * options. The two shorter constructors chain into the Jackson creator and fill in defaults. The
 * options list is the only mutable state: addOption appends to it, and getOptions hands out a copy
 * of it.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SearchFilter
{

  private final String _id;
  private final String _name;
  private final SearchFilterSelectType _selectType;
  private final String _documentType;
  private final String _documentAttribute;
  private final boolean _optionsTranslatable;
  private final String _defaultOptionValue;
  /**
   * This is the filter's own mutable copy of its options. It is never null, because the creator
   * turns a null list into an empty one.
   */
  private final ArrayList<SearchFilterOption> _options;

  /**
   * This is the shortest form. The id also serves as the name, options are marked translatable, no
   * document type or attribute is set, and the option list starts empty. For example, id "lang"
   * gives the name "lang".
   */
  public SearchFilter(String id,
                      SearchFilterSelectType selectType,
                      @Nullable String defaultOptionValue) {
    this(id, id, selectType, true, defaultOptionValue, null, null);
  }

  /**
   * Same as the creator, except that the null options argument leaves the filter with an empty
   * option list.
   */
  public SearchFilter(String id,
                      String name,
                      SearchFilterSelectType selectType,
                      boolean optionsTranslatable,
                      @Nullable String defaultOptionValue,
                      @Nullable String documentType,
                      @Nullable String documentAttribute) {
    this(id,
         name,
         selectType,
         optionsTranslatable,
         defaultOptionValue,
         documentType,
         documentAttribute,
         null);
  }

  @JsonCreator
  public SearchFilter(
                      @JsonProperty("id") String id,
                      @JsonProperty("name") String name,
                      @JsonProperty("selectType") SearchFilterSelectType selectType,
                      @JsonProperty("optionsTranslatable") boolean optionsTranslatable,
                      @Nullable
                      @JsonProperty(value = "defaultOptionValue", required = false) String defaultOptionValue,
                      @Nullable
                      @JsonProperty(value = "documentType", required = false) String documentType,
                      @Nullable
                      @JsonProperty(value = "documentAttribute", required = false) String documentAttribute,
                      @Nullable
                      @JsonProperty("options") List<SearchFilterOption> options) {
    _id = id;
    _name = name;
    _selectType = selectType;
    _optionsTranslatable = optionsTranslatable;
    _defaultOptionValue = defaultOptionValue;
    // Copying the list keeps later changes to the caller's list from reaching this filter, and the
    // reverse.
    _options = options != null ? new ArrayList<>(options) : new ArrayList<>();
    _documentAttribute = documentAttribute;
    _documentType = documentType;
  }

  @Nonnull
  public String getId() {
    return _id;
  }

  @Nonnull
  public String getName() {
    return _name;
  }

  @Nonnull
  public SearchFilterSelectType getSelectType() {
    return _selectType;
  }

  @Nonnull
  public ImmutableList<SearchFilterOption> getOptions() {
    // Returns a snapshot, so options added later through addOption do not appear in a list that
    // was already returned. ImmutableList.copyOf throws NullPointerException if any stored option
    // is null.
    return ImmutableList.copyOf(_options);
  }

  /**
   * Appends without checking for duplicates or a matching filter id, so the final fields do not
   * make a SearchFilter immutable.
   */
  public void addOption(SearchFilterOption option) {
    _options.add(option);
  }

  public boolean isOptionsTranslatable() {
    return _optionsTranslatable;
  }

  @CheckForNull
  public String getDefaultOptionValue() {
    return _defaultOptionValue;
  }

  /**
   * NON_NULL leaves documentAttribute, and likewise documentType, out of the JSON when they are
   * unset.
   */
  @CheckForNull
  @JsonInclude(Include.NON_NULL)
  public String getDocumentAttribute() {
    return _documentAttribute;
  }

  @CheckForNull
  @JsonInclude(Include.NON_NULL)
  public String getDocumentType() {
    return _documentType;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("id", _id)
        .add("name", _name)
        .add("selectType", _selectType)
        .add("options", _options)
        .add("documentType", _documentType)
        .add("documentAttribute", _documentAttribute)
        .add("optionsTranslatable", _optionsTranslatable)
        .add("defaultOptionValue", _defaultOptionValue)
        .toString();
  }

}
