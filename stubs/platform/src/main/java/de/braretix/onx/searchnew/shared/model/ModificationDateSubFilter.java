// Stand-in for the platform's ModificationDateSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.base.Enums;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

public enum ModificationDateSubFilter implements SubFilter {
    LAST_HOUR, LAST_24HOURS, LAST_WEEK, LAST_MONTH, LAST_YEAR;

    /** The constant of that name, or null. */
    public static final Function<String, ModificationDateSubFilter> FROM_NAME = name -> Enums.getIfPresent(ModificationDateSubFilter.class, name).orNull();

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitModificationDate(this);
    }

    @Override
    public String getFilterId() {
        return "MODIFICATIONDATE";
    }

    @Override
    public ImmutableSet<String> getFilterValues() {
        return ImmutableSet.of(name());
    }
}
