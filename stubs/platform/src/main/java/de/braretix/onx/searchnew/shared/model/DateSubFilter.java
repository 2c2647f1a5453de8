// Stand-in for the platform's DateSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.base.Enums;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

public enum DateSubFilter implements SubFilter {
    FUTURE, PAST;

    /** The constant of that name, or null. */
    public static final Function<String, DateSubFilter> FROM_NAME = name -> Enums.getIfPresent(DateSubFilter.class, name).orNull();

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitDateSubFilter(this);
    }

    @Override
    public String getFilterId() {
        return "DATE";
    }

    @Override
    public ImmutableSet<String> getFilterValues() {
        return ImmutableSet.of(name());
    }
}
