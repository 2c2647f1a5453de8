/*
 * Describes one version of an entity: its id, a version label, the author, an optional change
 * message, a status, the version type, optional release and expiration times, and which parts
 * changed. Unlike the other models it has no Jackson creator annotations, so it is built through
 * its plain constructor.
 */
package de.braretix.app.connect.api.model;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.EntityVersionId;
import de.braretix.onx.container.shared.model.EntityVersionType;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.joda.time.DateTime;

@ParametersAreNonnullByDefault
public class EntityVersionInfo
{

  private final EntityVersionId _id;

  /**
   * The version is a string label, separate from the EntityVersionId held in _id.
   */
  private final String _version;

  private final PersonId _authorId;

  private final String _changeMessage;

  /**
   * The status is a free string, while the version type is the EntityVersionType enum.
   */
  private final String _status;

  private final EntityVersionType _type;

  /**
   * Release and expiration times are optional Joda DateTime values, and their getters return null
   * when a time is absent.
   */
  private final DateTime _releaseDate;

  private final DateTime _expirationDate;

  /**
   * Each changed component appears at most once, and an empty set means no component was marked as
   * changed.
   */
  private final ImmutableSet<EntityVersionComponent> _changedComponents;

  public EntityVersionInfo( //
      final EntityVersionId id, //
      final String version, //
      final PersonId authorId, //
      @Nullable //
      final String changeMessage, //
      final String status, //
      final EntityVersionType type, //
      @Nullable //
      final DateTime releaseDate, //
      @Nullable //
      final DateTime expirationDate, //
      final ImmutableSet<EntityVersionComponent> changedComponents)
  {
    _id = id;
    _version = version;
    _authorId = authorId;
    _changeMessage = changeMessage;
    _status = status;
    _type = type;
    _releaseDate = releaseDate;
    _expirationDate = expirationDate;
    _changedComponents = changedComponents;
  }

  @Nonnull
  public EntityVersionId getId()
  {
    return _id;
  }

  @Nonnull
  public String getVersion()
  {
    return _version;
  }

  @Nonnull
  public PersonId getAuthorId()
  {
    return _authorId;
  }

  @CheckForNull
  public String getChangeMessage()
  {
    return _changeMessage;
  }

  @Nonnull
  public String getStatus()
  {
    return _status;
  }

  @Nonnull
  public EntityVersionType getType()
  {
    return _type;
  }

  @CheckForNull
  public DateTime getReleaseDate()
  {
    return _releaseDate;
  }

  @CheckForNull
  public DateTime getExpirationDate()
  {
    return _expirationDate;
  }

  @Nonnull
  public ImmutableSet<EntityVersionComponent> getChangedComponents()
  {
    return _changedComponents;
  }

  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper(getClass()) //
        .add("id", _id) //
        .add("version", _version) //
        .add("authorId", _authorId) //
        .add("changeMessage", _changeMessage) //
        .add("status", _status) //
        .add("type", _type) //
        .add("releaseDate", _releaseDate) //
        .add("expirationDate", _expirationDate) //
        .add("changedComponents", _changedComponents) //
        .toString();
  }

  /**
   * The parts of a version that can be recorded as changed; they are the element type of
   * _changedComponents.
   */
  @ParametersAreNonnullByDefault
  public enum EntityVersionComponent
  {
    FILES,
    CONTENT
  }
}
