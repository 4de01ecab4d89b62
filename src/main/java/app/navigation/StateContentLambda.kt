/*
 * Composes a slot together with a boolean state, and an integer fixed at construction picks how.
 * Kind 0 lays the slot out in a box that records in the state whether it is attached. Every other
 * kind hands both to ChatHelpers.StateHost.
 */
package app.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import app.chat.ChatHelpers

/** Hosts [content] together with [state], in the layout picked by [kind]. */

class StateContentLambda(private val state: MutableState<Boolean>, private val content: ComposableLambda, private val kind: Int) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // the position callback is rebuilt only when the state changes
                val onPositioned = remember(state) {
                    { coordinates: LayoutCoordinates -> state.value = coordinates.isAttached }
                }
                // The callback runs after layout passes that may move the box, so the state turns
                // true once the box is placed. Writing it recomposes whatever reads it.
                Box(Modifier.onGloballyPositioned(onPositioned)) {
                    content(currentComposer, 0)
                }
            }
            1 -> ChatHelpers.StateHost(state, content)
            else -> ChatHelpers.StateHost(state, content)
        }
    }
}
