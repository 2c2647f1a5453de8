/*
 * Wraps a single error message, fixed in the Jackson creator and exposed through getMessage.
 * toString labels the output with getClass(), so it prints the simple name of the runtime class,
 * including any subclass.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.MoreObjects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Basic model class to wrap error messages.
 */
@ParametersAreNonnullByDefault
public class JustSearchError
{
  private final String _message;

  @JsonCreator
  public JustSearchError(String message) {
    _message = message;
  }

  @Nonnull
  public String getMessage() {
    return _message;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(getClass())
        .add("message", _message)
        .toString();
  }

}
