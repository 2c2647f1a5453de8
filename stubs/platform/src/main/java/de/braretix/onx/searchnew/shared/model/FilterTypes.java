// Stand-in for the platform's FilterTypes.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.base.Function;

import de.braretix.onx.container.shared.model.EntityType;

public final class FilterTypes {

    /** The entity type of an entity filter type, else null. */
    public static final Function<FilterType, EntityType> TO_ENTITY_TYPE =
            filterType -> filterType instanceof EntityFilterType ? ((EntityFilterType) filterType).getType() : null;

    private FilterTypes() {
    }

    /** Reads a filter type's toString: "DOCUMENTS" or "ENTITY.PROJECT". */
    public static FilterType parse(String text) {
        return text.startsWith(EntityFilterType.PREFIX)
                ? new EntityFilterType(EntityType.valueOf(text.substring(EntityFilterType.PREFIX.length())))
                : StaticFilterType.valueOf(text);
    }
}
