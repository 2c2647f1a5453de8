// Stand-in for the platform's AuthorizedContext: marks the parameter that receives the caller.
package de.braretix.onx.authorization.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthorizedContext {
}
