package app.cytalio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import app.navigation.NavigationEntry

/**
 * Builds the route body for one destination; variant selects which screen it renders, and any
 * value above 3 behaves like 3.
 */
internal fun qbotRouteContent(
    routes: QbotRoutes,
    navigator: NavigationEntry,
    variant: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    when (variant) {
        1 -> {
            routes.renderIfEnabled {
                PanelLambda(routes, navigator, 1).invoke(currentComposer, 0)
            }
        }
        2 -> {
            routes.renderIfEnabled {
                PanelLambda(routes, navigator, 3).invoke(currentComposer, 0)
            }
        }
        // Kind 0 (the conversation settings, over QbotConversationSettingsContent) and kinds 3
        // and above (the conversation layer, LocalConversationLayer and its renderIfVisible, which no file declares) wait
        // in QbotRouteContent_uncalled.kt.
        else -> throw IllegalArgumentException("qbotRouteContent variant $variant")
    }
}
