/*
 * Carries display and process settings for entities: a tab count, an icon, and flags for whether
 * the icon shows in the header, whether tab counts show and whether a release process is
 * mandatory. All five are required Jackson properties. The getter names map back to the same
 * property names, so the object round-trips through JSON.
 */
package de.braretix.app.connect.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class EntityConfiguration
{

  private final long _entityTabCount;

  private final String _icon;

  private final boolean _iconVisibleOnHeader;

  private final boolean _showTabCounts;

  private final boolean _releaseProcessMandatory;

  @JsonCreator
  public EntityConfiguration(@JsonProperty(value = "entityTabCount", required = true) final long entityTabCount,
      @JsonProperty(value = "icon", required = true) final String icon,
      @JsonProperty(value = "iconVisibleOnHeader", required = true) final boolean iconVisibleOnHeader,
      @JsonProperty(value = "showTabCounts", required = true) final boolean showTabCounts,
      @JsonProperty(value = "releaseProcessMandatory", required = true) final boolean releaseProcessMandatory)
  {
    _entityTabCount = entityTabCount;
    _icon = icon;
    _iconVisibleOnHeader = iconVisibleOnHeader;
    _showTabCounts = showTabCounts;
    _releaseProcessMandatory = releaseProcessMandatory;
  }

  /**
   * Primitive long, so this count has no null state, unlike EntityTab.getCount, which can be null.
   */
  public long getEntityTabCount()
  {
    return _entityTabCount;
  }

  @Nonnull
  public String getIcon()
  {
    return _icon;
  }

  /**
   * The is-prefix makes Jackson name this property iconVisibleOnHeader, matching the creator
   * parameter; the other two boolean getters follow the same pattern.
   */
  public boolean isIconVisibleOnHeader()
  {
    return _iconVisibleOnHeader;
  }

  public boolean isShowTabCounts()
  {
    return _showTabCounts;
  }

  public boolean isReleaseProcessMandatory()
  {
    return _releaseProcessMandatory;
  }
}
