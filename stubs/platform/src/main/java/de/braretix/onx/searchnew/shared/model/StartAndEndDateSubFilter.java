// Stand-in for the platform's StartAndEndDateSubFilter.
package de.braretix.onx.searchnew.shared.model;

public class StartAndEndDateSubFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitStartAndEndDateSubFilter(this);
    }
}
