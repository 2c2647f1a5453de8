// Stand-in for the platform's status of an entity version.
package de.braretix.onx.common.shared.model;

public enum EntityVersionStatus {
    DRAFT, IN_REVIEW, PUBLISHED, ARCHIVED;

    public String getName() {
        return name();
    }
}
