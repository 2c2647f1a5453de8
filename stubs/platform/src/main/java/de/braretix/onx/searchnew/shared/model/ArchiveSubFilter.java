// Stand-in for the platform's ArchiveSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.base.Enums;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

public enum ArchiveSubFilter implements SubFilter {
    NON_ARCHIVED, ARCHIVED;

    /** The constant of that name, or null. */
    public static final Function<String, ArchiveSubFilter> FROM_NAME = name -> Enums.getIfPresent(ArchiveSubFilter.class, name).orNull();

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitArchiveSubFilter(this);
    }

    @Override
    public String getFilterId() {
        return "ARCHIVE";
    }

    @Override
    public ImmutableSet<String> getFilterValues() {
        return ImmutableSet.of(name());
    }
}
