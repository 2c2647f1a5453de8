// Stand-in for the platform's SubFilterSelector: picks the first subfilter of one kind.
package de.braretix.onx.searchnew.shared.model;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public final class SubFilterSelector<T> {

    private final Class<T> _kind;

    private SubFilterSelector(Class<T> kind) {
        _kind = kind;
    }

    public static SubFilterSelector<Void> skipAll() {
        return new SubFilterSelector<>(Void.class);
    }

    public SubFilterSelector<DateSubFilter> selectDateSubFilter() {
        return new SubFilterSelector<>(DateSubFilter.class);
    }

    @CheckForNull
    public T first(Iterable<? extends SubFilter> subFilters, @Nullable T defaultValue) {
        for (SubFilter subFilter : subFilters) {
            if (_kind.isInstance(subFilter)) {
                return _kind.cast(subFilter);
            }
        }
        return defaultValue;
    }
}
