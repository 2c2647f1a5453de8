// Stand-in for the platform's EntityDynamicAttributeSearchFacet.
package de.braretix.onx.searchnew.shared.model;

import de.braretix.onx.common.shared.model.attributes.DynamicAttributeId;
import de.braretix.onx.container.shared.model.EntityType;

public class EntityDynamicAttributeSearchFacet extends NamedSearchFacet {

    private final DynamicAttributeId _dynamicAttributeId;
    private final EntityType _entityType;

    public EntityDynamicAttributeSearchFacet(DynamicAttributeId dynamicAttributeId, EntityType entityType) {
        super("ENTITYDYNAMICATTRIBUTE." + entityType.name() + "." + dynamicAttributeId.getId());
        _dynamicAttributeId = dynamicAttributeId;
        _entityType = entityType;
    }

    public DynamicAttributeId getDynamicAttributeId() {
        return _dynamicAttributeId;
    }

    public EntityType getEntityType() {
        return _entityType;
    }

    @Override
    public <T> T accept(SearchFacetVisitor<T> visitor) {
        return visitor.visitDynamicEntityAttribute(this);
    }
}
