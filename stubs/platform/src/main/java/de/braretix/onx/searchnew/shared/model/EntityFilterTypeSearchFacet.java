// Stand-in for the platform's EntityFilterTypeSearchFacet: the facet of an entity filter type, counted one way.
package de.braretix.onx.searchnew.shared.model;

public class EntityFilterTypeSearchFacet extends FilterTypeSearchFacet {

    private final FilterTypeCountType _countType;

    public EntityFilterTypeSearchFacet(EntityFilterType filterType, FilterTypeCountType countType) {
        super(filterType);
        _countType = countType;
    }

    public FilterTypeCountType getCountType() {
        return _countType;
    }
}
