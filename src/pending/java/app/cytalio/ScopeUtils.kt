package app.cytalio

import android.net.Uri

/** The qbot navigator's route strings. */
object ScopeUtils {
    /**
     * The route [name] with its arguments as a query ("qbot-settings?botId=b1&telemetrySource=list"), the way the
     * qbot routes are registered; an argument with no value is left out, so the route's default applies.
     */
    fun buildRoute(name: String, vararg params: Pair<String, String?>): String {
        val query = params.filter { it.second != null }
            .joinToString("&") { (key, value) -> key + "=" + Uri.encode(value) }
        return if (query.isEmpty()) name else "$name?$query"
    }
}
