// Stand-in for the platform's OrSubFilter.
package de.braretix.onx.searchnew.shared.model;

public class OrSubFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitOrSubFilter(this);
    }
}
