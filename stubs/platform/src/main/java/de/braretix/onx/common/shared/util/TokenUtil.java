// Stand-in for the platform's TokenUtil: holds the token parse exception.
package de.braretix.onx.common.shared.util;

public class TokenUtil {

    public static class TokenParseException extends Exception {

        public TokenParseException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
