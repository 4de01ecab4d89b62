package app.ui3

import app.navigation.NavigationEntry

/** An action over the navigation [entry], by [kind]; kind 3 (DrawerScreen's settings action) opens the settings. */
class ActiveCacheDb(private val entry: NavigationEntry, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> openSettings(entry)
            else -> throw IllegalArgumentException("ActiveCacheDb kind $kind")
        }
    }
}
