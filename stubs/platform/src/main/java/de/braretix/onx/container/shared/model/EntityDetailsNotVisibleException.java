// Stand-in for the platform's EntityDetailsNotVisibleException: the caller may not see the entity.
package de.braretix.onx.container.shared.model;

public class EntityDetailsNotVisibleException extends RuntimeException {

    private final EntityId _id;
    private final String _name;
    private final EntityType _type;

    public EntityDetailsNotVisibleException(EntityId id, String name, EntityType type) {
        super("entity not visible: " + id);
        _id = id;
        _name = name;
        _type = type;
    }

    public EntityId getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public EntityType getType() {
        return _type;
    }
}
