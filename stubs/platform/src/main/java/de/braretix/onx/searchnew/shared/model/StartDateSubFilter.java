// Stand-in for the platform's StartDateSubFilter.
package de.braretix.onx.searchnew.shared.model;

public class StartDateSubFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitStartDateSubFilter(this);
    }
}
