/*
 * Lists the edit tabs an entity can offer and lets callers branch on them through a visitor
 * instead of a switch. Each constant's accept calls the one visit method that matches it.
 */
package de.braretix.app.connect.api.model;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum EntityEditTab
{
  BASE
  {
    @Override
    public <T> T accept(final Visitor<T> v)
    {
      return v.visitBase();
    }
  },
  MEMBERS
  {
    @Override
    public <T> T accept(final Visitor<T> v)
    {
      return v.visitMembers();
    }
  },
  SETTINGS
  {
    @Override
    public <T> T accept(final Visitor<T> v)
    {
      return v.visitSettings();
    }
  },
  PRIVACY
  {
    @Override
    public <T> T accept(final Visitor<T> v)
    {
      return v.visitPrivacy();
    }
  },
  IMAGE
  {
    @Override
    public <T> T accept(final Visitor<T> v)
    {
      return v.visitImage();
    }
  };

  /**
   * Adding a constant forces it to implement accept, and adding a visit method forces every
   * Visitor implementation to handle it, so no tab can be silently skipped.
   */
  @Nonnull
  public abstract <T> T accept(final Visitor<T> v);

  @ParametersAreNonnullByDefault
  public interface Visitor<T>
  {
    @Nonnull
    T visitBase();

    @Nonnull
    T visitSettings();

    @Nonnull
    T visitMembers();

    @Nonnull
    T visitImage();

    @Nonnull
    T visitPrivacy();
  }
}
