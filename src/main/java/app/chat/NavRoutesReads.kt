package app.chat

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * The destination as navigation-compose's composable content, which NavRoutes hands to
 * NavGraphBuilder.composable: it shows [ComposableDestination.Content] for the entry.
 */
internal val ComposableDestination.navContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    get() = { entry -> Content(this, entry) }
