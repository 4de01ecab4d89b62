package app.cytalio

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * A panel drawn inside a list's scope with its top and bottom insets (the live voice call's transcript,
 * app.voice4.ApprovalsPanel, app.voice6.OverlayContent); it answers what it drew, Unit when nothing. Each panel
 * implements one of the two members, the other hands on to it.
 */
interface ApprovalsRenderFunction {
    @Composable
    fun invoke(lazyListScope: Any, density: Dp, dp: Dp): Any {
        render(lazyListScope, density, dp)
        return Unit
    }

    /** The same draw under the name app.voice6.OverlayContent implements, its insets untyped (boxed [Dp]s). */
    @Composable
    fun render(scope: Any, widthDp: Any, heightDp: Any) {
        invoke(scope, widthDp as Dp, heightDp as Dp)
    }
}
