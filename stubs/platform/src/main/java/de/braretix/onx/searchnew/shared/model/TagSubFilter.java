// Stand-in for the platform's TagSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableSet;

public class TagSubFilter extends ValuesSubFilter {

    public TagSubFilter(ImmutableSet<String> values) {
        super("TAG", values);
    }

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitTagSubFilter(this);
    }
}
