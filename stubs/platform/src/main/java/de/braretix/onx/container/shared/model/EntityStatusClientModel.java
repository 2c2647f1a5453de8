// Stand-in for the platform's EntityStatusClientModel.
package de.braretix.onx.container.shared.model;

public class EntityStatusClientModel {

    private final EntityStatusId _id;

    public EntityStatusClientModel(EntityStatusId id) {
        _id = id;
    }

    public EntityStatusId getId() {
        return _id;
    }
}
