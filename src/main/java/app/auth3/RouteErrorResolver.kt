/*
 * Route guard that returns null to let the route through when its name is in AllowedRoutes or a
 * sign-in time exists; otherwise it returns the error-page route.
 */
package app.auth3

import app.navigation.RouteBuilder

class RouteErrorResolver(
    private val host: AuthSessionManager
) : RouteBuilder {
    override fun buildRoute(name: String, args: Map<String, Any?>): String? {
        val hasActiveSession = host.takeSignInTime() != null
        return if (name in AllowedRoutes || hasActiveSession) {
            null
        } else {
            "__alnevio_error_page__"
        }
    }
}
