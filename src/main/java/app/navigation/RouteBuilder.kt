package app.navigation

import android.net.Uri

/**
 * A navigation route with its optional arguments as a query: "name?key=value&...", values
 * URL-encoded, null values left out (the destination's pattern gives them their defaults).
 */
fun buildRoute(name: String, vararg args: Pair<String, String?>): String {
    val query = args.filter { it.second != null }
        .joinToString("&") { (key, value) -> key + "=" + Uri.encode(value) }
    return if (query.isEmpty()) name else "$name?$query"
}
