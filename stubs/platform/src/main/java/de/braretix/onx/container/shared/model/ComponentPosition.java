// Stand-in for the platform's ComponentPosition.
package de.braretix.onx.container.shared.model;

public enum ComponentPosition {
    CENTER, TOP_LEFT, BOTTOM_LEFT, TOP_RIGHT, BOTTOM_RIGHT, HIDDEN
}
