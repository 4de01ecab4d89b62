package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.compose.runtime.Composable
import app.chat.MainNavRoutes
import app.entries.EntryRouteLambda

class RouteComposables(val selector: Int, val host: Any?) : Function4<Any?, Any?, Composer, Int, Unit> {
    override operator fun invoke(receiver: Any?, argument: Any?, composer: Composer, changed: Int) {
        when (this.selector) {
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

// ---- part care (shellJ): a Java-call-form composable's restart group, with the first commit's restart frame ----
/**
 * Runs [content] in a restart group under [key] and hands [frame] (the first commit's restart lambda for this call, a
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
