package overlay

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import app.navigation.NavScope

/** Whether an overlay host draws its scope's overlay layer above its content (true unless a screen turns it off). */
val LocalOverlaysEnabled: ProvidableCompositionLocal<Boolean> = compositionLocalOf { true }

/** The navigation scope of the innermost overlay host; outside any host, the global scope. */
val LocalOverlayScope: ProvidableCompositionLocal<NavScope> = compositionLocalOf { NavScope.Global }
