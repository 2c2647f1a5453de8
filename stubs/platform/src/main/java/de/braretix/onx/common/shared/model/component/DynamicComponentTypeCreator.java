// Stand-in for the platform's DynamicComponentTypeCreator.
package de.braretix.onx.common.shared.model.component;

public enum DynamicComponentTypeCreator {
    CHILD_ENTITIES;

    public DynamicComponentType create(String param) {
        return new DynamicComponentType(this, param);
    }
}
