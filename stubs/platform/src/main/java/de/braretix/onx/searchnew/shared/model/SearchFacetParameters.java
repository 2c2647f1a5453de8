// Stand-in for the platform's SearchFacetParameters: which facets a search counts.
package de.braretix.onx.searchnew.shared.model;

public interface SearchFacetParameters {
}
