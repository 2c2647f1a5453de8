/*
 * Turns exceptions thrown from controllers under de.braretix.app.search.api into a ResponseEntity
 * that carries a JustSearchError and an HTTP status. Specific handlers map permission-denied to
 * 403, not-logged-in to 401, token-parse and bad-input exceptions to 400, and log them at debug
 * level. A catch-all Throwable handler answers every other exception with 500 and logs it at error
 * level. All handlers build their response body through createJustSearchError.
 */
package de.braretix.app.search.api.controller.support;

import com.ellebex.toro.common.shared.model.InvalidIdServiceException;
import com.ellebex.toro.common.shared.model.NotLoggedInException;
import com.ellebex.toro.common.shared.model.PermissionDeniedException;

import de.braretix.app.search.model.JustSearchError;
import de.braretix.onx.common.shared.util.TokenUtil;
import de.braretix.onx.validation.shared.model.JucoConstraintViolationException;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Maps exceptions to appropriate http error codes.
 */
@ControllerAdvice(
        basePackages = { "de.braretix.app.search.api" })
@ParametersAreNonnullByDefault
public class JustSearchExceptionHandlingControllerAdvice {

    // One static logger shared by all handlers; the level it logs at tells expected client errors
    // apart from unexpected failures.
    private static final Logger LOG =
            LoggerFactory.getLogger(JustSearchExceptionHandlingControllerAdvice.class);

    // The parameter is typed Throwable, so it accepts the PermissionDeniedException that Spring
    // routes here.
    @ExceptionHandler(PermissionDeniedException.class)
    @Nonnull
    public ResponseEntity<JustSearchError> handlePermissionDeniedException(
            Throwable t) {
        LOG.debug("permission denied", t);
        return createJustSearchError(t, HttpStatus.FORBIDDEN);
    }

    @ExceptionHandler(NotLoggedInException.class)
    @Nonnull
    public ResponseEntity<JustSearchError> handleNotLoggedInException(
            NotLoggedInException e) {
        LOG.debug("unauthorized", e);
        return createJustSearchError(e, HttpStatus.UNAUTHORIZED);
    }

    @ExceptionHandler(TokenUtil.TokenParseException.class)
    @Nonnull
    public ResponseEntity<JustSearchError> handleTokenParseException(
            TokenUtil.TokenParseException e) {
        LOG.debug("Invalid history token", e);
        return createJustSearchError(e, HttpStatus.BAD_REQUEST);
    }

    // Three unrelated exception types share this 400 handler, despite its name: unreadable request
    // bodies, invalid ids and constraint violations.
    @ExceptionHandler({ HttpMessageNotReadableException.class,
            InvalidIdServiceException.class,
            JucoConstraintViolationException.class })
    @Nonnull
    public ResponseEntity<JustSearchError> handleHttpMessageNotReadableException(Throwable t) {
        LOG.debug("invalid http message", t);
        return createJustSearchError(t, HttpStatus.BAD_REQUEST);
    }

    // Spring chooses the closest matching handler, so this one only receives exceptions that none
    // of the handlers above match.
    @ExceptionHandler(Throwable.class)
    @Nonnull
    public ResponseEntity<JustSearchError> handleThrowable(Throwable t) {
        LOG.error("some unexpected error happened: ", t);
        return createJustSearchError(t, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Nonnull
    private ResponseEntity<JustSearchError> createJustSearchError(
            Throwable t, HttpStatus status) {
        // The body text is the simple class name plus the message. If the message is null, Java
        // string concatenation produces text such as "NotLoggedInException: null".
        return new ResponseEntity<>(
                new JustSearchError(t.getClass().getSimpleName() + ": " + t.getMessage()),
                status);

    }
}
