// Stand-in for the platform's EntityStatusSearchFacet.
package de.braretix.onx.searchnew.shared.model;

public class EntityStatusSearchFacet extends NamedSearchFacet {

    public EntityStatusSearchFacet() {
        super("ENTITYSTATUS");
    }

    @Override
    public <T> T accept(SearchFacetVisitor<T> visitor) {
        return visitor.visitEntityStatus(this);
    }
}
