// Selectors of RouteComposables (app/navigation/RouteComposables.kt) that no file constructs (only selector 3, the task
// routes' destination of MainNavRoutes, is): the route body over RouteContentLambda, the render gate and the image
// fallback, over types no file declares; moved here line for line, out of the build (listed in repeats.txt).
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.chat.DeviceScreens
import app.chat.MainNavRoutes
import app.entries.EntryRouteLambda
import app.render.RenderGate
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import coil.compose.SubcomposeAsyncImageScope
import coil.compose.AsyncImagePainter

internal class RouteComposablesUncalled(val selector: Int, val host: Any?) : Function4<Any?, Any?, Composer, Int, Unit> {
    override operator fun invoke(receiver: Any?, argument: Any?, composer: Composer, changed: Int) {
        when (this.selector) {
            0 -> {
                val scope = receiver as AnimatedContentScope
                val entry = argument as NavBackStackEntry
                // Bits 3-5 of changed describe the second argument (the entry). Shifting right by
                // 3 and masking with 0xe moves them into the first parameter slot, and 0x30 marks
                // the content lambda as static.
                ZeroRoute.Content(entry, rememberComposableLambda(-1169880052, true, RouteContentLambda(this.host as ComposableLambdaImpl, scope, entry, 0)), composer,
                    (changed shr 3 and 0xe) or 0x30)
            }
            1 -> {
                val visible = receiver as Boolean
                val render = argument as Function3<*, *, *, *>
                var dirty: Int
                // Bits 1-2 stay 0 when the caller has not checked visible yet. Then the code asks
                // the composer and records 4 for changed or 2 for same.
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(visible)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    // For render, 32 marks it changed and 16 unchanged, which puts its state in
                    // bits 4-5.
                    dirty = dirty or if (composer.changedInstance(render)) 32 else 16
                }
                // The value 146 (0x92) means both arguments are unchanged and bit 0 is clear. Only
                // then may the group be skipped.
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (this.host as RenderGate).Content(visible, render, composer, dirty and 0x7e)
                }
            }
            2 -> {
                receiver as SubcomposeAsyncImageScope
                argument as AsyncImagePainter.State.Error
                // Only bit 7 set with bit 0 clear permits skipping. The receiver and argument are
                // cast but otherwise unused.
                if ((changed and 0x81) == 128 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    DeviceScreens.Fallback(0, composer, this.host as String)
                }
            }
            else -> {}
        }
    }
}
