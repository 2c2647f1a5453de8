// Stand-in for the platform's CollectionUtil.
package de.braretix.onx.common.shared.util;

import java.util.Collection;

import javax.annotation.Nullable;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
