/*
 * Holds string constants naming an OAuth2 security scheme, its scope and that scope's description.
 */
package de.braretix.app.connect.api.controller.config;

public final class SwaggerConfig {

    public static final String OAUTH_SCHEME = "oauth2";

    public static final String OAUTH2_SCOPE = "api";

    public static final String OAUTH2_SCOPE_DESC = "Access to all your data.";

}
