// Stand-in for the platform's InheritMemberSubFilter.
package de.braretix.onx.searchnew.shared.model;

public class InheritMemberSubFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitInheritMemberSubFilter(this);
    }
}
