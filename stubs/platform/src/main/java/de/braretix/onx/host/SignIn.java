// Stand-in for the platform's sign-in: the caller names themselves in the header X-Person-Id.
package de.braretix.onx.host;

import com.ellebex.toro.common.shared.model.NotLoggedInException;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.business.AuthorizationContextWithUserId;
import de.braretix.onx.authorization.common.AuthorizedContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Every API request must name a person of the platform data; the @AuthorizedContext parameters
 * receive that person.
 */
@Component
public class SignIn implements HandlerInterceptor, HandlerMethodArgumentResolver {

    public static final String HEADER = "X-Person-Id";

    private final PlatformData _data;

    public SignIn(PlatformData data) {
        _data = data;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        signIn(request.getHeader(HEADER));
        return true;
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(AuthorizedContext.class)
                && AuthorizationContext.class.isAssignableFrom(parameter.getParameterType());
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest,
            WebDataBinderFactory binderFactory) {
        return signIn(webRequest.getHeader(HEADER));
    }

    private AuthorizationContextWithUserId signIn(String personId) {
        if (personId == null) {
            throw new NotLoggedInException("no " + HEADER + " header");
        }
        try {
            return _data.person(Long.parseLong(personId.trim()))
                    .map(person -> new AuthorizationContextWithUserId(person, _data))
                    .orElseThrow(() -> new NotLoggedInException("unknown person " + personId));
        } catch (NumberFormatException e) {
            throw new NotLoggedInException("unknown person " + personId);
        }
    }
}
