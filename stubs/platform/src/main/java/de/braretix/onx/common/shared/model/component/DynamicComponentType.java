// Stand-in for the platform's DynamicComponentType: a component kind with a parameter.
package de.braretix.onx.common.shared.model.component;

import de.braretix.onx.common.shared.model.NameAndParam;

import java.util.Objects;

public class DynamicComponentType implements ComponentType {

    private final DynamicComponentTypeCreator _creator;
    private final String _param;

    DynamicComponentType(DynamicComponentTypeCreator creator, String param) {
        _creator = creator;
        _param = param;
    }

    @Override
    public <T> T accept(ComponentTypeVisitor<T> visitor) {
        return visitor.visitDynamic(this);
    }

    @Override
    public NameAndParam getNameAndParam() {
        return new NameAndParam(_creator.name(), _param);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DynamicComponentType && ((DynamicComponentType) obj)._creator == _creator
                && ((DynamicComponentType) obj)._param.equals(_param);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_creator, _param);
    }
}
