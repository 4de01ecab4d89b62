/*
 * A strategy for turning a base route and a parameter map into a route string.
 */
package app.navigation;

import java.util.Map;

public interface RouteBuilder {

    /**
     * Build route string
     */
    public java.lang.String buildRoute(java.lang.String baseRoute, Map<java.lang.String, java.lang.Object> params);
}
