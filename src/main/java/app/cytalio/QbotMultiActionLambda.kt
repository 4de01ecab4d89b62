package app.cytalio

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * One function object serving several call sites; kind selects the branch and fixes how first,
 * second and p1..p3 are cast. A wrong kind or argument type throws ClassCastException.
 */
class QbotMultiActionLambda(val first: Any?, val kind: Int, val second: Any?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            // Zoom handling: scale is multiplied by the gesture factor and held in 1..4; at scale
            // 1 the pan offset resets to zero instead of accumulating.
            1 -> {
                val variant = first as MutableFloatState
                val state = second as MutableState<Offset>
                val title = p1 as Float
                val subtitle = p2 as Offset
                variant.floatValue = (variant.floatValue * title).coerceIn(1f, 4f)
                val value = if (variant.floatValue == 1f) Offset.Zero else state.value + subtitle
                state.value = value
                Unit
            }
            // bots part (session 35): kinds 0, 2, 3 and the default (a keyboard inset layout, the realtime voice's image
            // and text sends, a thread's context menu and a tool approval, over members no file declares in these forms)
            // wait in QbotMultiActionLambda_uncalled.kt.
            else -> throw IllegalArgumentException("QbotMultiActionLambda kind $kind")
        }
    }
}
