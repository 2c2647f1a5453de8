// Stand-in for the platform's FilterTypeCountType.
package de.braretix.onx.searchnew.shared.model;

public enum FilterTypeCountType {
    FUTURE, PAST, STANDARD
}
