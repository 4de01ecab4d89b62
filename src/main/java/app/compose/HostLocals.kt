package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The qbot host step's slots as composition locals. Each is null while qbot is closed to the account (see
 * app.host.HostSlots); LocalReady is null while the policy or the admission check has not answered yet.
 */
object HostLocals {
    val LocalReady = staticCompositionLocalOf<Boolean?> { null }
    val LocalSheetShown = staticCompositionLocalOf<MutableState<Boolean>?> { null }
    val LocalToggle = staticCompositionLocalOf<(() -> Unit)?> { null }
    val LocalPanel = staticCompositionLocalOf<(@Composable () -> Unit)?> { null }
    val LocalLauncher = staticCompositionLocalOf<(@Composable () -> Unit)?> { null }
    val LocalMinusOne = staticCompositionLocalOf<(@Composable () -> Unit)?> { null }
}
