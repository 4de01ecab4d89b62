package app.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalContext

/** The screen's Android context, as the sessions body consumes it (the platform's LocalContext). */
typealias ScreenContext = android.content.Context

object ScreenContextLocal {
    val local: ProvidableCompositionLocal<ScreenContext> get() = LocalContext
}
