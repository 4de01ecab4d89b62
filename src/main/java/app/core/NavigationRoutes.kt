package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation.NavigationEntry
import app.navigation.PageEntry

/**
 * Adds a screen destination at [route] with its [arguments] and the default transitions; [navBackStackEntry] is the
 * navigation the screen is reached through. A [fullRoute] (the route's pattern with further optional query arguments)
 * is the pattern the destination matches, so links that carry those arguments reach it too.
 */
fun NavGraphBuilder.addNavigationRoute(
    route: String,
    navBackStackEntry: NavigationEntry,
    arguments: List<NamedNavArgument> = emptyList(),
    fullRoute: String? = null,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    // Each page is hosted by PageEntry, which tracks its open (the routes it names; the others pass through).
    composable(route = fullRoute ?: route, arguments = arguments) { entry -> PageEntry(entry) { content(this, entry) } }
}

/** The same destination, its content handed in as a composable lambda instance (scope, back stack entry). */
fun NavGraphBuilder.addNavigationRoute(
    route: String,
    navBackStackEntry: NavigationEntry,
    arguments: List<NamedNavArgument> = emptyList(),
    fullRoute: String? = null,
    content: ComposableLambda,
) = addNavigationRoute(route, navBackStackEntry, arguments, fullRoute) { entry -> content.invoke(this, entry, currentComposer, 0) }

/** A feature's screen destination at [route], as [addNavigationRoute] adds it. */
fun NavGraphBuilder.composableWithTransition(
    route: String,
    ctx: NavigationEntry,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) = addNavigationRoute(route, ctx, arguments, content = content)
