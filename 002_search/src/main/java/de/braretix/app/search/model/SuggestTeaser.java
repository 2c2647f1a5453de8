/*
 * Immutable search-suggestion teaser, built by Jackson from JSON through the annotated constructor
 * or copied from a SuggestModel, exposing its five values through getters and a toString for
 * logging.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import de.braretix.onx.container.shared.model.ItemId;
import de.braretix.onx.searchnew.shared.model.SuggestModel;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SuggestTeaser {
  private final ItemId _id;

  private final String _type;

  private final String _name;

  private final String _imageUrl;

  private final String _htmlHighlightedName;

  /**
   * Jackson maps each named JSON property onto the matching parameter; only imageUrl is explicitly
   * marked optional and nullable.
   */
  @JsonCreator
  public SuggestTeaser(@JsonProperty("id") final ItemId id,
    @JsonProperty("type") final String type,
    @JsonProperty("name") final String name,
    @JsonProperty("htmlHighlightedName") final String htmlHighlightedName,
    @Nullable @JsonProperty(value = "imageUrl", required = false) final String imageUrl) {
    _id = id;
    _type = type;
    _name = name;
    _imageUrl = imageUrl;
    _htmlHighlightedName = htmlHighlightedName;
  }

  @Nonnull
  public ItemId getId() {
    return _id;
  }

  @Nonnull
  public String getType() {
    return _type;
  }

  @Nonnull
  public String getName() {
    return _name;
  }

  /**
   * Returns null when no image URL was supplied, so callers must check before using it.
   */
  @CheckForNull
  public String getImageUrl() {
    return _imageUrl;
  }

  @Nonnull
  public String getHtmlHighlightedName() {
    return _htmlHighlightedName;
  }

  /**
   * Converts the model's id to an ItemId, stores the type as the string from its name(), and uses
   * the model's logo as the image URL.
   */
  @Nonnull
  public static SuggestTeaser fromSuggestModel(final SuggestModel<?, ?> suggestModel) {
    return new SuggestTeaser(suggestModel.getId().toItemId(), suggestModel.getType().name(),
      suggestModel.getName(), suggestModel.getHtmlHighlightedName(), suggestModel.getLogo());
  }

  @Override
  public String toString() {
    // Lists every field, including imageUrl when it is null.
    return MoreObjects.toStringHelper(this).add("id", _id).add("type", _type).add("name", _name)
      .add("htmlHighlightedName", _htmlHighlightedName).add("imageUrl", _imageUrl).toString();
  }
}
