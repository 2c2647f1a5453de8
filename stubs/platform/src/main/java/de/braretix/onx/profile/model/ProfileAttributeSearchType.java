// Stand-in for the platform's ProfileAttributeSearchType.
package de.braretix.onx.profile.model;

public interface ProfileAttributeSearchType {

    boolean isFacetable();
}
