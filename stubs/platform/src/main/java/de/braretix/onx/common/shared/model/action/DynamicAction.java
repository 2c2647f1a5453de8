// Stand-in for the platform's DynamicAction: an action with a parameter.
package de.braretix.onx.common.shared.model.action;

import java.util.Objects;

public class DynamicAction implements Action {

    private final String _name;
    private final String _parameter;

    public DynamicAction(String name, String parameter) {
        _name = name;
        _parameter = parameter;
    }

    @Override
    public String getName() {
        return _name;
    }

    public String getParameter() {
        return _parameter;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DynamicAction && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return Objects.hash(_name, _parameter);
    }

    @Override
    public String toString() {
        return _name + ":" + _parameter;
    }
}
