/*
 * Carries no fields. Jackson builds it through the no-argument creator, and toString prints only
 * the simple class name.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.MoreObjects;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SearchTeaser
{

  @JsonCreator
  public SearchTeaser() {}

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .toString();
  }

}
