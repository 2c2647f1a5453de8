// Stand-in for the platform's NullIsFalsePredicate.
package de.braretix.onx.util.shared;

import com.google.common.base.Predicate;

import javax.annotation.Nullable;

public abstract class NullIsFalsePredicate<T> implements Predicate<T> {

    @Override
    public boolean apply(@Nullable T input) {
        return input != null && applySafe(input);
    }

    protected abstract boolean applySafe(T input);
}
