@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.compose.runtime.Composable
import app.chat.MainNavRoutes
import app.entries.EntryRouteLambda
import androidx.compose.runtime.currentComposer
import app.chat.DeviceScreens
import app.render.RenderGate
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import coil.compose.SubcomposeAsyncImageScope
import coil.compose.AsyncImagePainter

class RouteComposables(val selector: Int, val host: Any?) : Function4<Any?, Any?, Composer, Int, Unit> {
    override operator fun invoke(receiver: Any?, argument: Any?, composer: Composer, changed: Int) {
        when (this.selector) {
            0 -> {
                val scope = receiver as AnimatedContentScope
                val entry = argument as NavBackStackEntry
                // The route body (RouteContentLambda selector 0) runs in the entry's scope, as selector 3 below.
                restart(composer, 0) {
                    ZeroRoute.Content(entry) { rememberComposableLambda(-1169880052, true, RouteContentLambda(this.host as ComposableLambdaImpl, scope, entry, 0)).invoke(currentComposer, 0) }
                }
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
                    restart(composer, 0) { (this.host as RenderGate).Content(visible, render) }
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
                    DeviceScreens.ImagePlaceholder(0, composer, this.host as String)
                }
            }
            else -> {
                val scope = receiver as AnimatedContentScope
                val entry = argument as NavBackStackEntry
                // This mirrors selector 0 but wraps an EntryRouteLambda with code 20 in place of
                // RouteContentLambda.
                restart(composer, 0) {
                    ZeroRoute.Content(entry) { EntryRouteLambda(this.host as MainNavRoutes, 20, scope).Content() }
                }
            }
        }
    }
}

/**
 * Runs [content] as the composable lambda that a route's content lambda calls with its Composer and changed flags:
 * a composable function type is, on the JVM, that Function2.
 */
@Suppress("UNCHECKED_CAST")
internal fun restart(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}

// ---- A Java-call-form composable's restart group, with the restart frame ----
/**
 * Runs [content] in a restart group under [key] and hands [frame] (the restart lambda for this call, a
 * `(Composer, Int)` Function2) to the group's scope, so that a recomposition of the group runs through that frame,
 * as compiled composables do with their own restart lambdas.
 */
@Suppress("UNCHECKED_CAST")
internal fun restartGroup(composer: Composer, key: Int, changed: Int, frame: Any, content: @Composable () -> Unit) {
    val group = composer.startRestartGroup(key)
    (content as (Composer, Int) -> Unit).invoke(group, changed)
    group.endRestartGroup()?.updateScope(frame as (Composer, Int) -> Unit)
}

/** A TextUnit as the Long a Java restart frame keeps it in: its unit type in the high word, its value's bits in the low. */
internal fun textUnitBits(unit: androidx.compose.ui.unit.TextUnit): Long =
    (if (unit.isSp) 0x1_0000_0000L else if (unit.isEm) 0x2_0000_0000L else 0L) or
        (java.lang.Float.floatToRawIntBits(unit.value).toLong() and 0xffff_ffffL)
