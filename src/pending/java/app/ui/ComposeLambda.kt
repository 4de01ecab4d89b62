package app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput

// Composable lambda bodies shared by several call sites; variant selects the body.
class ComposeLambda(@JvmField val variant: Int) : jc.o_2 {

    override fun h(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (variant) {
            0 -> {
                receiver as r0.s_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                // Bit 4 set with bit 0 clear means no input changed; when the composer also allows
                // skipping, the group is skipped instead of recomposed.
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                }
                Unit
            }
            // Same body as variant 0; the two singletons share the same skip check.
            1 -> {
                receiver as r0.s_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                }
                Unit
            }
            else -> {
                val modifier = receiver as Modifier
                val composer = composerArg as O0.p_2
                (changedArg as Number).toInt()
                // Group start and end must pair up: each e0 here is closed by one of the two
                // q(false) calls below, in reverse order.
                composer.e0(-868708452)
                val focusManager = composer.k(A1.N0_2.i) as f1.i_2
                composer.e0(1164291323)
                val changed = composer.i(focusManager)
                var current = composer.Q()
                // The handler is rebuilt only when the focus manager changes or nothing was
                // remembered yet; otherwise the stored instance is reused, so pointerInput keeps
                // the same handler across recompositions.
                if (changed || current === O0.k_2.a) {
                    current = MarkerEntry(focusManager, 0)
                    composer.p0(current)
                }
                val handler = current as PointerInputEventHandler
                composer.q(false)
                // Keyed on Unit, so the pointer input block is not restarted by the key; only a
                // new handler instance can change it.
                val result = modifier.pointerInput(Unit, handler)
                composer.q(false)
                result
            }
        }
    }

    companion object {
        @JvmField
        val LAYOUT_FIRST = ComposeLambda(0)

        @JvmField
        val LAYOUT_SECOND = ComposeLambda(1)

        @JvmField
        val COMPOSED_MODIFIER = ComposeLambda(2)
    }
}
