// Stand-in for the platform's SearchContext.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.base.Enums;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public enum SearchContext {
    MY_CONTENT(true), ENTIRE_PLATFORM(false), ENTITY(false), ENTITY_AND_SUBENTITIES(false), SUBSCRIPTION(true), MEMBER(true), ADMIN(true);

    private final boolean _myContentContext;

    SearchContext(boolean myContentContext) {
        _myContentContext = myContentContext;
    }

    @CheckForNull
    public static SearchContext getByName(@Nullable String name) {
        return name != null ? Enums.getIfPresent(SearchContext.class, name).orNull() : null;
    }

    public boolean isMyContentContext() {
        return _myContentContext;
    }
}
