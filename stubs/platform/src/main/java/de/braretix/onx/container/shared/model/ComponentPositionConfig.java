// Stand-in for the platform's ComponentPositionConfig: the order of a component within its position.
package de.braretix.onx.container.shared.model;

import com.google.common.base.Function;

public class ComponentPositionConfig {

    public static final Function<ComponentPositionConfig, Integer> ORDER_FUNCTION = config -> config._order;

    private final int _order;

    public ComponentPositionConfig(int order) {
        _order = order;
    }
}
