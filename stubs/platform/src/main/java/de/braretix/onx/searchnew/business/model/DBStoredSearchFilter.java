// Stand-in for the platform's DBStoredSearchFilter: a person's stored search filter; the store sets its id.
package de.braretix.onx.searchnew.business.model;

import de.braretix.onx.common.shared.model.PersonId;

import java.time.Instant;

public class DBStoredSearchFilter {

    private final PersonId _personId;
    private final String _name;
    private final String _filter;
    private final Instant _created;
    private StoredSearchFilterId _id;

    public DBStoredSearchFilter(PersonId personId, String name, String filter, Instant created) {
        _personId = personId;
        _name = name;
        _filter = filter;
        _created = created;
    }

    public StoredSearchFilterId getId() {
        return _id;
    }

    public void setId(StoredSearchFilterId id) {
        _id = id;
    }

    public PersonId getPersonId() {
        return _personId;
    }

    public String getName() {
        return _name;
    }

    public String getFilter() {
        return _filter;
    }
}
