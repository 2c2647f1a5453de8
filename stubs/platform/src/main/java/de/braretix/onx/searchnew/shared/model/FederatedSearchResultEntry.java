// Stand-in for the platform's FederatedSearchResultEntry: one hit of a search.
package de.braretix.onx.searchnew.shared.model;

public interface FederatedSearchResultEntry {
}
