// Stand-in for the platform's EntityTabUtils.
package de.braretix.onx.container.shared.model.util;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.container.shared.model.EntityTab;
import de.braretix.onx.container.shared.model.StaticEntityTab;

import javax.annotation.Nullable;

public final class EntityTabUtils {

    private EntityTabUtils() {
    }

    /**
     * The entity's own default tab when the type's tab order holds it, else the first tab of that order.
     */
    public static EntityTab getSelectedDefaultTab(ImmutableList<EntityTab> tabs, @Nullable EntityTab defaultTab) {
        return tabs.stream()
                .filter(tab -> defaultTab != null && tab.getName().equals(defaultTab.getName()))
                .findFirst()
                .orElse(tabs.isEmpty() ? StaticEntityTab.DASHBOARD : tabs.get(0));
    }
}
