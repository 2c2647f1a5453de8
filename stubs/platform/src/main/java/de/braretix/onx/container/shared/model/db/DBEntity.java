// Stand-in for the platform's DBEntity.
package de.braretix.onx.container.shared.model.db;

import de.braretix.onx.container.shared.model.EntityType;

public class DBEntity {

    private final EntityType _type;

    public DBEntity(EntityType type) {
        _type = type;
    }

    public EntityType getType() {
        return _type;
    }
}
