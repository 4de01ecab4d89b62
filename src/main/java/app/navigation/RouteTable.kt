package app.navigation

/**
 * The [Router]'s table for URIs: pages opened by an exact URI, pages opened by a URI's path, the
 * page that shows any other web URI, and the page named for URIs the table does not know.
 */
class RouteTable(
    val uriRoutes: Map<String, String>,
    val pathRoutes: Map<String, String>,
    val webRoute: String?,
    val fallbackRoute: String?,
)
