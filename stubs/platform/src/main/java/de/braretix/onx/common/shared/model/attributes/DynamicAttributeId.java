// Stand-in for the platform's DynamicAttributeId.
package de.braretix.onx.common.shared.model.attributes;

import de.braretix.onx.common.shared.model.StringId;

public class DynamicAttributeId extends StringId {

    public DynamicAttributeId(String id) {
        super(id);
    }
}
