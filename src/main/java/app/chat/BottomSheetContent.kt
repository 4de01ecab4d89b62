/*
 * Adapts a composable lambda to a three-argument slot call, choosing by kind how the scope and
 * change bits reach it: kind 0 never skips and drops the scope, kind 1 passes the scope, and any
 * other kind can skip but also drops the scope.
 */
package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

// 把可组合内容转接到 AnimatedVisibility 或 AlnevioBottomSheet 的内容槽。
internal class BottomSheetContent(
    private val content: ComposableLambda,
    private val kind: Int,
) : Function3<Any?, Composer, Int, Unit> {

    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                content.invoke(composer, 0)
            }
            1 -> {
                var dirty = changed
                // When the bits under mask 6 are zero, they are filled from
                // composer.changed(scope): 4 if the scope changed, else 2. For example, changed 16
                // with an unchanged scope gives dirty 18.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(scope)) 4 else 2
                }
                // Skipping happens only while the composer is skipping. For dirty 18, 18 and 0x13
                // is 18, so the call is skipped; otherwise content gets dirty and 0xe, which turns
                // 18 into 2.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    content.invoke(scope, composer, dirty and 0xe)
                }
            }
            else -> {
                // Here changed 16 skips while the composer is skipping, but changed 17 gives 17
                // and always recomposes.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    content.invoke(composer, 0)
                }
            }
        }
    }
}
