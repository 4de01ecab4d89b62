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

    /**
     * Orders two revisions, decimal strings of any length (leading zeros ignored): negative when [a]
     * is older, zero when equal, positive when newer. A revision that is not a decimal number throws.
     */
    @JvmStatic
    fun compareRevisions(a: String, b: String): Int {
        require(a.isNotEmpty() && a.all(Char::isDigit) && b.isNotEmpty() && b.all(Char::isDigit)) { "Invalid revision" }
        val x = a.trimStart('0')
        val y = b.trimStart('0')
        return if (x.length != y.length) x.length.compareTo(y.length) else x.compareTo(y)
    }
}
