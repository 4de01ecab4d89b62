package app.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import app.chat.ChatHelpers

/** Hosts [content] while [state] is set; with the state cleared nothing is drawn. */
@Composable
fun ChatHelpers.StateHost(state: MutableState<Boolean>, content: ComposableLambda) {
    if (state.value) {
        Box { content(currentComposer, 0) }
    }
}
