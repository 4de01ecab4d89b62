package app.cytalio

/** The qbot navigator's route strings. */
object ScopeUtils {
    /**
     * The route [name] with its arguments as a query ("qbot-settings?botId=b1&telemetrySource=list"), the way the
     * qbot routes are registered; an argument with no value is left out, so the route's default applies. The app's
     * route builder (app.navigation.buildRoute) makes it.
     */
    fun buildRoute(name: String, vararg params: Pair<String, String?>): String = app.navigation.buildRoute(name, *params)
}
