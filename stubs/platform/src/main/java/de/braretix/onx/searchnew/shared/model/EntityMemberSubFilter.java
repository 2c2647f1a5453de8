// Stand-in for the platform's EntityMemberSubFilter.
package de.braretix.onx.searchnew.shared.model;

public class EntityMemberSubFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitEntityMemberSubFilter(this);
    }
}
