package util

import app.navigation.NavigationEntry

/**
 * Navigation helper the screens call in its default-arguments form: [defaults] is the mask of the
 * arguments left at their defaults (2: no params, so an empty map; 4: the navigation options, of
 * which [NavigationEntry.navigate] takes none).
 */
object CloseUtils {
    @JvmStatic
    fun navigate(entry: NavigationEntry, route: String, params: Map<String, Any?>?, defaults: Int) {
        entry.navigate(route, if (params == null || defaults and 2 != 0) emptyMap() else params)
    }
}
