/*
 * Represents a saved search filter as exchanged in JSON: a numeric id, a name and the filter as a
 * string. It can be built from JSON, where all three properties are required, or from a
 * DBStoredSearchFilter through fromDB.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import de.braretix.onx.searchnew.business.model.DBStoredSearchFilter;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class StoredSearchFilter
{

  private final long _id;

  private final String _name;

  /**
   * Kept as an opaque string; nothing in this class parses it.
   */
  private final String _filter;

  @JsonCreator
  public StoredSearchFilter(@JsonProperty(value = "id", required = true) long id,
                            @JsonProperty(value = "name", required = true) String name,
                            @JsonProperty(value = "filter", required = true) String filter) {
    _id = id;
    _name = name;
    _filter = filter;
  }

  public long getId() {
    return _id;
  }

  @Nonnull
  public String getName() {
    return _name;
  }

  @Nonnull
  public String getFilter() {
    return _filter;
  }

  @Nonnull
  @JsonIgnore
  public static StoredSearchFilter fromDB(DBStoredSearchFilter db) {
    return new StoredSearchFilter(db.getId().getId(), db.getName(), db.getFilter());
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(getClass())
        .add("id", _id)
        .add("name", _name)
        .add("filter", _filter)
        .toString();
  }

}
