package app.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.session.ValueSupplier

/**
 * The overlay controller content reaches through composition. With none provided it is [NoOpListener], the value
 * ValueSupplier's case 25 gives.
 */
@Suppress("UNCHECKED_CAST")
val LocalOverlayController: ProvidableCompositionLocal<NavigationController> =
    staticCompositionLocalOf(ValueSupplier(25) as () -> NavigationController)
