package app.panes

import androidx.compose.runtime.staticCompositionLocalOf

/** Composition locals of the pane layout; the divider drag loop reads `local`. */
object PaneLayoutLocals {
    @JvmField
    val local = staticCompositionLocalOf<Int?> { null }
}
