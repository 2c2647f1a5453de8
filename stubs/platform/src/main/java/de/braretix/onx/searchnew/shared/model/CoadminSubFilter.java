// Stand-in for the platform's CoadminSubFilter.
package de.braretix.onx.searchnew.shared.model;

public class CoadminSubFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitCoadminSubFilter(this);
    }
}
