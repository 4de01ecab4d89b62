package app.routing

import app.navigation.NavigationEntry

/** Opens [route] as a full page from this entry, with no parameters. */
fun NavigationEntry.openRoute(route: String) {
    navigate(route, emptyMap())
}

/** Opens [route] as a full page from this entry with [params]. */
fun NavigationEntry.openRoute(route: String, params: Map<String, Any?>) {
    navigate(route, params)
}
