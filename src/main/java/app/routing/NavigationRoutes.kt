package app.routing

import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import app.core.addNavigationRoute
import app.navigation.NavigationEntry

/**
 * Adds a screen destination at [route] with its arguments, with the default transitions; [ctx]
 * is the navigation the screen is reached through.
 */
fun NavGraphBuilder.addNavigationRouteDefault(
    route: String,
    ctx: NavigationEntry,
    navArguments: List<NamedNavArgument> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit,
) {
    addNavigationRoute(route, ctx, navArguments) { entry -> content(entry) }
}
