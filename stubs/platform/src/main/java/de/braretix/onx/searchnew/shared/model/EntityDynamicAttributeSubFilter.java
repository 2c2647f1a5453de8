// Stand-in for the platform's EntityDynamicAttributeSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.attributes.DynamicAttributeId;
import de.braretix.onx.container.shared.model.EntityType;

public class EntityDynamicAttributeSubFilter extends ValuesSubFilter {

    private final DynamicAttributeId _attributeId;
    private final EntityType _entityType;

    public EntityDynamicAttributeSubFilter(DynamicAttributeId attributeId, EntityType entityType, ImmutableSet<String> values) {
        super("ENTITYDYNAMICATTRIBUTE." + entityType.name() + "." + attributeId.getId(), values);
        _attributeId = attributeId;
        _entityType = entityType;
    }

    public DynamicAttributeId getAttributeId() {
        return _attributeId;
    }

    public EntityType getEntityType() {
        return _entityType;
    }

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitEntityDynamicAttributeSubFilter(this);
    }
}
