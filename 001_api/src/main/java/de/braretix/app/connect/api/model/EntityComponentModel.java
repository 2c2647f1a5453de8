/*
 * Names one component of an entity and carries an optional string parameter; Entity holds these
 * grouped under string keys. Jackson requires the name and leaves param null when it is absent,
 * which getParam signals through @CheckForNull.
 */
package de.braretix.app.connect.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class EntityComponentModel
{

  private final String _name;

  private final String _param;

  @JsonCreator
  public EntityComponentModel( //
      @JsonProperty( //
          value = "name", required = true) //
      final String name, //
      @Nullable //
      @JsonProperty( //
          value = "param", required = false) //
      final String param)
  {
    _name = name;
    _param = param;
  }

  @Nonnull
  public String getName()
  {
    return _name;
  }

  @CheckForNull
  public String getParam()
  {
    return _param;
  }

  /**
   * A missing param prints as null, because the helper keeps null values.
   */
  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper(getClass()) //
        .add("name", _name) //
        .add("param", _param) //
        .toString();
  }
}
