// Stand-in for the platform's EntityId: the id of an entity, written "entity:<number>".
package de.braretix.onx.container.shared.model;

public class EntityId extends ItemId {

    static final String KIND = "entity";

    public EntityId(long id) {
        super(KIND, id);
    }
}
