// Stand-in's base of the subfilters that select option values of one filter id.
package de.braretix.onx.searchnew.shared.model;

import static com.google.common.collect.ImmutableSet.toImmutableSet;

import com.google.common.collect.ImmutableSet;

import java.util.Objects;

public abstract class ValuesSubFilter implements SubFilter {

    private final String _filterId;
    private final ImmutableSet<String> _values;

    protected ValuesSubFilter(String filterId, ImmutableSet<?> values) {
        _filterId = filterId;
        _values = values.stream().map(Object::toString).collect(toImmutableSet());
    }

    @Override
    public String getFilterId() {
        return _filterId;
    }

    @Override
    public ImmutableSet<String> getFilterValues() {
        return _values;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((ValuesSubFilter) obj)._filterId.equals(_filterId)
                && ((ValuesSubFilter) obj)._values.equals(_values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_filterId, _values);
    }

    @Override
    public String toString() {
        return _filterId + _values;
    }
}
