/*
 * Holds the message of an error response. The exception advice fills it with the thrown class's
 * simple name and its HTML-escaped message.
 */
package de.braretix.app.connect.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.MoreObjects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class JustConnectError
{

  /**
   * The message is non-null by the class-wide parameter default.
   */
  private final String _message;

  @JsonCreator
  public JustConnectError(final String message)
  {
    _message = message;
  }

  @Nonnull
  public String getMessage()
  {
    return _message;
  }

  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper(getClass())//
        .add("message", _message)//
        .toString();
  }

}
