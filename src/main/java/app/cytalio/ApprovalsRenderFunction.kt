package app.cytalio

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * A panel drawn inside a list's scope with its top and bottom insets (the live voice call's transcript,
 * app.voice4.ApprovalsPanel); it answers what it drew, Unit when nothing.
 */
interface ApprovalsRenderFunction {
    @Composable
    fun invoke(lazyListScope: Any, density: Dp, dp: Dp): Any
}
