package ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

// Written from the calls of the dual-pane home (AdaptiveLayoutContent, SessionScreenContent).

/** A foldable's hinge, in pixels from the window's left edge. */
class Hinge(val start: Float, val end: Float)

/** The window's fold: its hinge while the device is half opened, else null. */
class FoldState {
    var hinge by mutableStateOf<Hinge?>(null)
}

/** Whether an overlay is shown over the screen (null: no overlay host). */
val LocalOverlayState = staticCompositionLocalOf<State<Boolean>?> { null }

/** The app's full-size frame around a screen. */
@Composable
fun AppScaffold(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) { content() }
}
