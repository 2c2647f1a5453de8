// Stand-in for the platform's PersonIdSubFilter.
package de.braretix.onx.searchnew.shared.model;

public class PersonIdSubFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitPersonIdSubFilter(this);
    }
}
