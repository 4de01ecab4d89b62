package app.scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.PaneMode

/** The frame around a pane layout (written from TaskBoxContent's call). */
object PaneScaffold {
    @Composable
    fun Render(mode: PaneMode, modifier: Modifier, content: @Composable () -> Unit) {
        Box(modifier) { content() }
    }
}
