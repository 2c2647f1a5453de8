// Stand-in for the platform's EntityDurationTimeOption: whether entities of a type have a start and end.
package de.braretix.onx.container.shared.model;

public enum EntityDurationTimeOption {
    OFF, START, START_AND_END
}
