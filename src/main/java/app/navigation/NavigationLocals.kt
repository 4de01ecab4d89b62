package app.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import overlay.LocalOverlayScope

/**
 * The navigation locals under the names screens read them by: the overlay controller, and the level
 * ([NavScope]) the content is shown at.
 */
object NavigationLocals {
    val LocalNavigationController: ProvidableCompositionLocal<NavigationController> get() = LocalOverlayController

    val LocalNavScope: ProvidableCompositionLocal<NavScope> get() = LocalOverlayScope

    /** True under the home screen's content, which ComposeLambda's home variant provides (guess: no file reads it). */
    @JvmField
    val LocalFlag: ProvidableCompositionLocal<Boolean> = androidx.compose.runtime.compositionLocalOf { false }

    /** The page-wide flag ([app.navigation.flagLocal], which PageHost reads) under the name ThemedContentLambda provides it by. */
    @JvmField
    val flagLocal: ProvidableCompositionLocal<Boolean> = app.navigation.flagLocal
}
