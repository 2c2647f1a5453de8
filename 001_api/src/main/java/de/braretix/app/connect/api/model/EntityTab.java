/*
 * Describes one tab of an entity: its type, an icon, an optional item count and whether the tab
 * has data. Entity uses it both for the default tab and for the list of available tabs.
 */
package de.braretix.app.connect.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class EntityTab
{

  private final String _type;

  private final String _icon;

  /**
   * The count is a boxed Long, so a missing count stays null instead of reading as zero.
   */
  private final Long _count;

  private final boolean _hasTabData;

  @JsonCreator
  public EntityTab( //
      @JsonProperty( //
          value = "type", required = true) //
      final String type, //
      @Nullable //
      @JsonProperty( //
          value = "count", required = false) //
      final Long count, //
      @JsonProperty( //
          value = "icon", required = true) //
      final String icon, //
      @JsonProperty( //
          value = "hasTabData", required = true) //
      final boolean hasTabData)
  {
    _type = type;
    _icon = icon;
    _count = count;
    _hasTabData = hasTabData;
  }

  @Nonnull
  public String getType()
  {
    return _type;
  }

  @Nonnull
  public String getIcon()
  {
    return _icon;
  }

  @CheckForNull
  public Long getCount()
  {
    return _count;
  }

  /**
   * The is-prefix makes Jackson expose this property as hasTabData, matching the creator property.
   */
  public boolean isHasTabData()
  {
    return _hasTabData;
  }

  /**
   * equals and hashCode use only the type. For example, tabs ("files", 3, "a", true) and ("files",
   * null, "b", false) are equal, and a set keeps only one of them. Both methods must keep
   * comparing the same field.
   */
  @Override
  public boolean equals(final Object obj)
  {
    return this == obj || (obj instanceof EntityTab && Objects.equal(((EntityTab)obj)._type, _type));
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(_type);
  }

  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper(getClass()) //
        .add("type", _type) //
        .add("icon", _icon) //
        .add("count", _count) //
        .add("hasTabData", _hasTabData) //
        .toString();
  }

}
