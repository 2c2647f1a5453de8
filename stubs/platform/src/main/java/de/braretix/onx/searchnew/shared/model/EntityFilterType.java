// Stand-in for the platform's EntityFilterType: the entities of one type.
package de.braretix.onx.searchnew.shared.model;

import de.braretix.onx.container.shared.model.EntityType;

public class EntityFilterType implements FilterType {

    static final String PREFIX = "ENTITY.";

    private final EntityType _type;

    public EntityFilterType(EntityType type) {
        _type = type;
    }

    public EntityType getType() {
        return _type;
    }

    @Override
    public <T> T accept(FilterTypeVisitor<T> visitor) {
        return visitor.visitEntity(_type);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EntityFilterType && ((EntityFilterType) obj)._type == _type;
    }

    @Override
    public int hashCode() {
        return _type.hashCode();
    }

    @Override
    public String toString() {
        return PREFIX + _type.name();
    }
}
