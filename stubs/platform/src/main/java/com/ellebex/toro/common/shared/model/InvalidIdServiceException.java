// Stand-in for the platform's InvalidIdServiceException.
package com.ellebex.toro.common.shared.model;

import javax.annotation.Nullable;

public class InvalidIdServiceException extends RuntimeException {

    public InvalidIdServiceException(String message) {
        super(message);
    }

    public static <T> T check(@Nullable T value) {
        if (value == null) {
            throw new InvalidIdServiceException("missing id");
        }
        return value;
    }
}
