// Stand-in for the platform's PersonTeaserModel.
package de.braretix.onx.person.shared.model;

import de.braretix.onx.common.shared.model.PersonId;

public class PersonTeaserModel {

    private final PersonId _id;
    private final String _fullName;

    public PersonTeaserModel(PersonId id, String fullName) {
        _id = id;
        _fullName = fullName;
    }

    public PersonId getId() {
        return _id;
    }

    public String getFullName() {
        return _fullName;
    }
}
