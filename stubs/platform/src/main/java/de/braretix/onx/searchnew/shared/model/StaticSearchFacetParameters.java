// Stand-in for the platform's StaticSearchFacetParameters.
package de.braretix.onx.searchnew.shared.model;

public enum StaticSearchFacetParameters implements SearchFacetParameters {
    DEFAULT_FACETS
}
