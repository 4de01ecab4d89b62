package app.navigation

/** Told of every outcome the [Router] reaches: the page name or URI and its [RouteResult]. */
interface RouteMonitor {
    fun onRoute(name: String, result: RouteResult)
}
