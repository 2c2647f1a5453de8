// Stand-in for the platform's ComponentModel: a component placed on an entity page.
package de.braretix.onx.common.shared.model;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

import de.braretix.onx.common.shared.model.component.ComponentType;
import de.braretix.onx.container.shared.model.ComponentPosition;
import de.braretix.onx.container.shared.model.ComponentPositionConfig;

public class ComponentModel {

    public static final Function<ComponentModel, ComponentPosition> POSITION = component -> component._position;
    public static final Function<ComponentModel, ComponentPositionConfig> POSITION_CONFIG = component -> component._positionConfig;
    public static final Predicate<ComponentModel> IS_VISIBLE_PREDICATE = component -> component._visible;

    private final ComponentType _type;
    private final ComponentPosition _position;
    private final ComponentPositionConfig _positionConfig;
    private final boolean _visible;

    public ComponentModel(ComponentType type, ComponentPosition position, ComponentPositionConfig positionConfig, boolean visible) {
        _type = type;
        _position = position;
        _positionConfig = positionConfig;
        _visible = visible;
    }

    public ComponentType getType() {
        return _type;
    }
}
