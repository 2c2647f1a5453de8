// Stand-in for the platform's EntityStatusId.
package de.braretix.onx.container.shared.model;

import de.braretix.onx.common.shared.model.LongId;

public class EntityStatusId extends LongId {

    public EntityStatusId(long id) {
        super(id);
    }
}
