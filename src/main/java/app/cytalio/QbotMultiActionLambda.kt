/*
 * Dispatches one of several callbacks by kind, casting the captured values and call arguments to
 * the types that kind expects. Kind 1 rescales a factor and moves an offset, kind 0 measures one
 * child with extra space below it that depends on the keyboard, and kind 3 publishes a context
 * menu state. Arguments of the wrong type fail with ClassCastException, and a kind other than 0, 1
 * or 3 throws IllegalArgumentException.
 */
package app.cytalio

import android.view.View
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import app.chat.TaskContextMenuState
import app.chat.windowOffsetOf as captureThumbnail
import app.model.ConversationThread

class QbotMultiActionLambda(val first: Any?, val kind: Int, val second: Any?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            1 -> {
                val variant = first as MutableFloatState
                val state = second as MutableState<Offset>
                val title = p1 as Float
                val subtitle = p2 as Offset
                // The scale is multiplied by the incoming factor and clamped to 1..4, so 3.0 times
                // 2.0 gives 6.0, which is stored as 4.0.
                variant.floatValue = (variant.floatValue * title).coerceIn(1f, 4f)
                // At scale exactly 1 the offset snaps back to zero; at any other scale each delta
                // adds to the stored offset.
                val value = if (variant.floatValue == 1f) Offset.Zero else state.value + subtitle
                state.value = value
                Unit
            }
            0 -> {
                val repository = first as IntState
                val appContext = second as KeyboardInsetsTracker
                val measure = p1 as MeasureScope
                val step = p2 as Measurable
                val requested = p3 as Constraints
                val bottom = repository.intValue
                // Extra space shrinks as the tracked fraction approaches 1.
                val delta = with(measure) { ((1f - appContext.keyboardFraction()) * 4).dp.roundToPx() } + bottom
                // The child is measured against constraints lowered by delta, which leaves room
                // for the space. With a fraction of 0.5 the extra is 2dp in pixels, plus the
                // tracked int value.
                val circle = step.measure(requested.offset(vertical = -delta))
                // The height is the child's height plus delta, clamped to the incoming
                // constraints. The child is placed at the top, so the added space lies below it.
                val progress = requested.constrainHeight(circle.height + delta)
                measure.layout(circle.width, progress, emptyMap()) { circle.place(0, 0) }
            }
            3 -> {
                val reason = first as View
                val updatedAt = second as MutableState<TaskContextMenuState?>
                val exportText = p1 as ConversationThread
                val priority = p2 as IntRect
                val humanMessage = p3 as String
                // Replaces whatever menu state was held with one built from the thread, its
                // bounds, the view's window offset and the text.
                updatedAt.value = TaskContextMenuState(
                    exportText,
                    priority,
                    captureThumbnail(reason),
                    humanMessage,
                )
                Unit
            }
            // Kind 2 and the default (the realtime voice's image and text sends and a tool
            // approval, over members no file declares in these forms) wait in QbotMultiActionLambda_uncalled.kt.
            else -> throw IllegalArgumentException("QbotMultiActionLambda kind $kind")
        }
    }
}
