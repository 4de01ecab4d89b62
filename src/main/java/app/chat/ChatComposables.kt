package app.chat

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * No-argument slot bodies of ComposeLambdas kinds 5-7: the busy ring in the accent (primary) or the muted
 * (secondary) colour (a guess; the kinds hand nothing more).
 */
object ChatComposables {
    @Composable
    fun RenderPrimary() {
        ChatThinkingIndicator(Modifier.size(20.dp), false)
    }

    @Composable
    fun RenderSecondary() {
        ChatThinkingIndicator(Modifier.size(20.dp), true)
    }
}
