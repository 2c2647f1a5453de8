// Stand-in for the platform's NotLoggedInException.
package com.ellebex.toro.common.shared.model;

public class NotLoggedInException extends RuntimeException {

    public NotLoggedInException(String message) {
        super(message);
    }
}
