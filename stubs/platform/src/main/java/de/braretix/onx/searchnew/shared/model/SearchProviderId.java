// Stand-in for the platform's SearchProviderId.
package de.braretix.onx.searchnew.shared.model;

import de.braretix.onx.common.shared.model.StringId;

public class SearchProviderId extends StringId {

    public SearchProviderId(String id) {
        super(id);
    }
}
