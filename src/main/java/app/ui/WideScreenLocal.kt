package app.ui

import androidx.compose.runtime.staticCompositionLocalOf

/** Whether the window is wide (tablet or unfolded); the list then stays on screen beside the detail. */
val LocalIsWideScreen = staticCompositionLocalOf { false }
