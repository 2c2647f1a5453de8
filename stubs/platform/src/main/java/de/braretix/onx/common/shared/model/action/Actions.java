// Stand-in for the platform's Actions.
package de.braretix.onx.common.shared.model.action;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.container.shared.model.EntityType;

import java.util.Arrays;

public final class Actions {

    public static final ImmutableSet<Action> ENTITY_EDIT_TAB_ACTIONS = Arrays.stream(TabNameForConfiguration.values())
            .map(Actions::entityModifyTab)
            .collect(ImmutableSet.toImmutableSet());

    private Actions() {
    }

    public static DynamicAction entityCreate(EntityType type) {
        return new DynamicAction("ENTITY_CREATE", type.name());
    }

    public static Action entityModifyTab(TabNameForConfiguration tab) {
        return new DynamicAction("ENTITY_MODIFY_TAB", tab.name());
    }
}
