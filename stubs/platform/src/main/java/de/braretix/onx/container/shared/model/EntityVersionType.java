// Stand-in for the platform's EntityVersionType.
package de.braretix.onx.container.shared.model;

public enum EntityVersionType {
    MAJOR, MINOR
}
