package app.navigation

/**
 * A URI interceptor of the [Router]: returns the page name to open instead of resolving the URI,
 * a marker that the URI is already handled, or null to let the router go on.
 */
interface RouteHandler {
    fun handle(uri: String): String?
}
