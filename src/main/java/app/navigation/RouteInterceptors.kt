package app.navigation

/**
 * The [Router]'s interceptors, each run in list order: page interceptors may send a page name to
 * another page, URI interceptors may replace a URI by a page name or mark it handled.
 */
class RouteInterceptors(
    val pageInterceptors: List<RouteBuilder>,
    val uriInterceptors: List<RouteHandler>,
)
