// Stand-in for the platform's EntityVersionId.
package de.braretix.onx.container.shared.model;

import de.braretix.onx.common.shared.model.LongId;

public class EntityVersionId extends LongId {

    public EntityVersionId(long id) {
        super(id);
    }
}
