package app.surface

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import app.navigation.NavScope

/** Set where the screen handles the keyboard itself, so the composer surface pads for the navigation bar only. */
val LocalIgnoreImeInsets: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** The navigation scope of the composer request shown on the surface. */
val LocalSurfaceScope: ProvidableCompositionLocal<NavScope?> = staticCompositionLocalOf { null }
