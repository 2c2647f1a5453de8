package de.braretix.app.search.api.controller.config;

/**
 * Swagger configuration constants.
 */
public final class SwaggerConfig {

    // Swagger oauth scheme name
    public static final String OAUTH_SCHEME = "oauth2";

    // scopes
    public static final String OAUTH2_SCOPE = "api";
    /**
     * Human-readable description paired with the OAUTH2_SCOPE value above.
     */
    public static final String OAUTH2_SCOPE_DESC = "Access to all your data.";

}
