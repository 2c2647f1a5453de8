// Stand-in for the platform's ProfileAttributeSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableSet;

public class ProfileAttributeSubFilter extends ValuesSubFilter {

    private final String _name;

    public ProfileAttributeSubFilter(String name, ImmutableSet<String> values) {
        super("PROFILEATTRIBUTE." + name, values);
        _name = name;
    }

    public String getName() {
        return _name;
    }

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitProfileAttributeSubFilter(this);
    }
}
