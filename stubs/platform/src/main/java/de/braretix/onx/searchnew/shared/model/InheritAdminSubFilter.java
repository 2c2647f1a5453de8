// Stand-in for the platform's InheritAdminSubFilter.
package de.braretix.onx.searchnew.shared.model;

public class InheritAdminSubFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitInheritAdminSubFilter(this);
    }
}
