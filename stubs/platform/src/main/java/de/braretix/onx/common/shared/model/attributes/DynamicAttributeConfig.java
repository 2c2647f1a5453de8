// Stand-in for the platform's DynamicAttributeConfig: an attribute configured for an entity type.
package de.braretix.onx.common.shared.model.attributes;

import com.google.common.base.Predicate;

public class DynamicAttributeConfig {

    public static final Predicate<DynamicAttributeConfig> IS_FACETTING_ENABLED = config -> config._facetting;

    private final DynamicAttributeId _id;
    private final AttributeInput _input;
    private final boolean _facetting;

    public DynamicAttributeConfig(DynamicAttributeId id, AttributeInput input, boolean facetting) {
        _id = id;
        _input = input;
        _facetting = facetting;
    }

    public DynamicAttributeId getId() {
        return _id;
    }

    public AttributeInput getInput() {
        return _input;
    }
}
