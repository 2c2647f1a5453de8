// Stand-in for the platform's StoredSearchFilterId.
package de.braretix.onx.searchnew.business.model;

import de.braretix.onx.common.shared.model.LongId;

public class StoredSearchFilterId extends LongId {

    public StoredSearchFilterId(long id) {
        super(id);
    }
}
