// Variants 0, 3 and above of qbotRouteContent (app/cytalio/QbotRouteContent.kt), over QbotConversationSettingsContent,
// LocalConversationLayer and renderIfVisible, which no file declares; moved here line for line, out of the build
// (bots).
package app.cytalio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.navigation.NavigationEntry
import app.ui3.SettingsRouteLambda

internal fun qbotRouteContentRest(
    routes: QbotRoutes,
    navigator: NavigationEntry,
    variant: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    when (variant) {
        0 -> {
            // botId may be null when the entry carries no arguments; it is passed through
            // unchanged.
            val botId = entry.arguments?.getString("botId")
            routes.renderIfEnabled {
                QbotConversationSettingsContent(entry, navigator, botId, routes, 1)
            }
        }
        3 -> {
            val conversationLayer = LocalConversationLayer.current
            // Without a provided conversation layer the plain content is shown with a back handler
            // instead.
            if (conversationLayer == null) {
                // No layer provided: fall back to the plain route content
                val onBack = remember(navigator) { SettingsRouteLambda(navigator, 8) }
                routes.showContent(0, onBack)
            } else {
                conversationLayer.renderIfVisible(entry)
            }
        }
        else -> {
            val conversationLayer = LocalConversationLayer.current
            if (conversationLayer == null) {
                val onBack = remember(navigator) { SettingsRouteLambda(navigator, 9) }
                routes.showContent(0, onBack)
            } else {
                conversationLayer.renderIfVisible(entry)
            }
        }
    }
}
