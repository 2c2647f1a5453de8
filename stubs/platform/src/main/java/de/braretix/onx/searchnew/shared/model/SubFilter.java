// Stand-in for the platform's SubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableSet;

public interface SubFilter {

    <T> T accept(SubFilterVisitor<T> visitor);

    /** The filter id under which the stand-in's search matches item values. */
    default String getFilterId() {
        return getClass().getSimpleName();
    }

    /** The option values of which an item must carry one. */
    default ImmutableSet<String> getFilterValues() {
        return ImmutableSet.of();
    }
}
