// Stand-in for the platform's JucoConstraintViolationException.
package de.braretix.onx.validation.shared.model;

public class JucoConstraintViolationException extends RuntimeException {
}
