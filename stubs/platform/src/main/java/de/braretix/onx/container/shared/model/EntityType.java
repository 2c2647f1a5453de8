// Stand-in for the platform's EntityType; the platform data says which types are activated.
package de.braretix.onx.container.shared.model;

import com.google.common.base.Enums;

import javax.annotation.CheckForNull;

public enum EntityType {
    PROJECT, EVENT, GROUP;

    public String getName() {
        return name();
    }

    @CheckForNull
    public static EntityType getEntityTypeByName(String name) {
        return Enums.getIfPresent(EntityType.class, name).orNull();
    }
}
