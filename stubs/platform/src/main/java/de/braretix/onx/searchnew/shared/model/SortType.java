// Stand-in for the platform's SortType.
package de.braretix.onx.searchnew.shared.model;

public enum SortType {
    RELEVANCE, NAME, MODIFICATION_DATE, START_DATE
}
