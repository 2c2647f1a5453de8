/*
 * Turns exceptions thrown under the api package into JSON error responses. Each handler logs the
 * throwable and passes it with an HTTP status to one shared builder, which wraps the class name
 * and escaped message in a JustConnectError. Permission denied maps to 403 and not logged in to
 * 401. Unreadable bodies, invalid ids and constraint violations map to 400, and anything else maps
 * to 500. Spring picks the handler whose declared exception type is closest to the thrown one.
 */
package de.braretix.app.connect.api.controller.support;

import com.ellebex.toro.common.shared.model.InvalidIdServiceException;
import com.ellebex.toro.common.shared.model.NotLoggedInException;
import com.ellebex.toro.common.shared.model.PermissionDeniedException;

import de.braretix.app.connect.api.model.JustConnectError;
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
import org.springframework.web.util.HtmlUtils;

@ControllerAdvice(basePackages = "de.braretix.app.connect.api")
@ParametersAreNonnullByDefault
public class JustConnectExceptionHandlingControllerAdvice {

  private static final Logger LOG = LoggerFactory.getLogger(JustConnectExceptionHandlingControllerAdvice.class);

  @ExceptionHandler(PermissionDeniedException.class)
  @Nonnull
  public ResponseEntity<JustConnectError> handlePermissionDeniedException(final Throwable t) {
    LOG.debug("permission denied", t);
    return createJustConnectError(t, HttpStatus.FORBIDDEN);
  }

  @ExceptionHandler(NotLoggedInException.class)
  @Nonnull
  public ResponseEntity<JustConnectError> handleNotLoggedInException(final NotLoggedInException e) {
    LOG.debug("unauthorized", e);
    return createJustConnectError(e, HttpStatus.UNAUTHORIZED);
  }

  /**
   * Three unrelated exception types share one 400 response; the method name reflects only the
   * first of them.
   */
  @ExceptionHandler( //
      value = { //
          HttpMessageNotReadableException.class, //
          InvalidIdServiceException.class, //
          JucoConstraintViolationException.class //
      }//
  )
  @Nonnull
  public ResponseEntity<JustConnectError> handleHttpMessageNotReadableException(final Throwable t) {
    LOG.debug("invalid http message", t);
    return createJustConnectError(t, HttpStatus.BAD_REQUEST);
  }

  /**
   * Catches whatever no narrower handler matches, and it is the only handler that logs at error
   * level rather than debug. For example, a NullPointerException without a message becomes a 500
   * response whose body is "NullPointerException: null".
   */
  @ExceptionHandler(Throwable.class)
  @Nonnull
  public ResponseEntity<JustConnectError> handleThrowable(final Throwable t) {
    LOG.error("some unexpected error happened: ", t);
    return createJustConnectError(t, HttpStatus.INTERNAL_SERVER_ERROR);
  }

  @Nonnull
  private ResponseEntity<JustConnectError> createJustConnectError(final Throwable t, final HttpStatus status) {
    // The body is the simple class name plus the HTML-escaped message, e.g.
    // "PermissionDeniedException: a &lt;b&gt;". A null message appears as the text "null".
    return new ResponseEntity<>(new JustConnectError(t.getClass().getSimpleName() + ": " + HtmlUtils.htmlEscape(String.valueOf(t.getMessage()))),
        status);
  }
}
