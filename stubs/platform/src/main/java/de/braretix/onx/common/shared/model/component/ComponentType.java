// Stand-in for the platform's ComponentType.
package de.braretix.onx.common.shared.model.component;

import de.braretix.onx.common.shared.model.NameAndParam;

public interface ComponentType {

    <T> T accept(ComponentTypeVisitor<T> visitor);

    NameAndParam getNameAndParam();
}
