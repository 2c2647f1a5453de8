// Stand-in for the platform's PersonId.
package de.braretix.onx.common.shared.model;

public class PersonId extends LongId {

    public PersonId(long id) {
        super(id);
    }
}
