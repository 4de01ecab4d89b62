package host

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import app.navigation.Router

/** The composition locals the screens' hosts provide. */
object Locals {
    /** The message host; with none provided, one over the composition's context. */
    @JvmField
    val messageHost: ProvidableCompositionLocal<MessageHost> =
        compositionLocalWithComputedDefaultOf { MessageHost(LocalContext.currentValue) }

    /** The app's router, which opens links and routes. */
    @JvmField
    val router: ProvidableCompositionLocal<Router> =
        staticCompositionLocalOf { error("No Router provided") }
}
