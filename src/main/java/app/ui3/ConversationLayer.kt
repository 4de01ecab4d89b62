package app.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import app.navigation.restartGroup
import app.ui.DispatchLambda4
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.QbotRoutes

class ConversationLayer(
    val page: QbotRoutes,
    val savedState: SaveableStateHolder,
    val onBack: () -> Unit
) {
    // Movable body content per back stack entry id.
    val bodyCache = LinkedHashMap<String, @Composable () -> Unit>()

    // An entry's restart group recomposes through the frame,
    // app.ui.DispatchLambda4 kind 2, which calls renderEntry again on this layer.
    @Composable
    @NonRestartableComposable
    fun renderEntry(entry: NavBackStackEntry) {
        restartGroup(currentComposer, 0x7f0b0d14, 0, DispatchLambda4(this, entry, 0, 2)) { renderEntryBody(entry) }
    }

    @Composable
    private fun renderEntryBody(entry: NavBackStackEntry) {
        val route = entry.id
        // Bodies are cached per entry id, so the same movable content is reused wherever the entry
        // is drawn.
        var cached = bodyCache[route]
        if (cached == null) {
            // The count is the cache size after adding this body.
            val message = "qbot_conversation_layer event=body_created count=" + (bodyCache.size + 1)
            AppLogger.log(LogLevel.INFO, "Kestrel.Nav", message, null)
            cached = movableContentOf { renderBody(entry, savedState, page, onBack) }
            bodyCache[route] = cached
        }
        cached()
    }

    @Composable
    @NonRestartableComposable
    fun renderIfVisible(entry: NavBackStackEntry) {
        // A covered entry is already drawn in the layer below, so only an empty placeholder goes
        // here to avoid composing the same body twice.
        if (entry.id in bodyLocal.current) {
            Box(Modifier.fillMaxSize(1f))
        } else {
            renderEntry(entry)
        }
    }

    /** The layer's saved-state holder and routes, as the drawer section reads them (DrawerSectionContent). */
    @JvmField
    val stateHolder: SaveableStateHolder = savedState

    @JvmField
    val routes: QbotRoutes = page

    /** Closes [entry]'s section (the drawer section's close action, TaskFunction kind 16): the layer's back action. */
    val onEntry: (NavBackStackEntry) -> Unit = { onBack() }
}
