// Stand-in for the platform's PermissionDeniedException.
package com.ellebex.toro.common.shared.model;

public class PermissionDeniedException extends RuntimeException {

    public PermissionDeniedException(String message) {
        super(message);
    }
}
