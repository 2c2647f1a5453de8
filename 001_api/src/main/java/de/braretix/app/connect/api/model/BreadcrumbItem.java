/*
 * Holds one immutable breadcrumb link: the visible text and the target href. Jackson builds it
 * from a JSON object, the getters read it back, and toString prints both fields.
 */
package de.braretix.app.connect.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * One link of an entity's breadcrumb: the text shown and the link target.
 */
@ParametersAreNonnullByDefault
public class BreadcrumbItem
{

  private final String _text;

  private final String _href;

  /**
   * Jackson uses this constructor when it reads JSON. Because of required = true, reading fails
   * when either property is missing; the values are stored exactly as given.
   */
  @JsonCreator
  public BreadcrumbItem( //
      @JsonProperty( //
          value = "text", required = true) //
      final String text, //
      @JsonProperty( //
          value = "href", required = true) //
      final String href)
  {
    _text = text;
    _href = href;
  }

  @Nonnull
  public String getText()
  {
    return _text;
  }

  @Nonnull
  public String getHref()
  {
    return _href;
  }

  @Override
  public String toString()
  {
    // Prints the class name and both fields through Guava's helper, for logs and test failure
    // messages.
    return MoreObjects.toStringHelper(getClass()) //
        .add("text", _text) //
        .add("href", _href) //
        .toString();
  }
}
