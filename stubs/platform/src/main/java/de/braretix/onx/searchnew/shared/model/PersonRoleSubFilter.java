// Stand-in for the platform's PersonRoleSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableSet;

public class PersonRoleSubFilter extends ValuesSubFilter {

    public PersonRoleSubFilter(ImmutableSet<String> values) {
        super("PERSONROLE", values);
    }

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitPersonRoleSubFilter(this);
    }
}
