// Stand-in for the platform's BlockSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.base.Enums;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

public enum BlockSubFilter implements SubFilter {
    NON_BLOCKED, BLOCKED;

    /** The constant of that name, or null. */
    public static final Function<String, BlockSubFilter> FROM_NAME = name -> Enums.getIfPresent(BlockSubFilter.class, name).orNull();

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitBlockedSubFilter(this);
    }

    @Override
    public String getFilterId() {
        return "BLOCKED";
    }

    @Override
    public ImmutableSet<String> getFilterValues() {
        return ImmutableSet.of(name());
    }
}
