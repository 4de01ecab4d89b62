package app.navigation

import androidx.navigation.NavGraphBuilder

/**
 * A feature's routes: the pages it registers with the router ([entries]) and the destinations it adds to the nav
 * graph ([attach]), each reached through [ctx].
 */
interface Navigator {
    val entries: List<PageOptions>

    fun attach(builder: NavGraphBuilder, ctx: NavigationEntry)
}
