/*
 * Slider callbacks chosen by kind: kind 0 fills in accessibility semantics, kind 1 jumps to an
 * index, and other kinds scroll by a delta. Each write keeps the owner's offset between 0 and
 * owner.remaining.
 */
package app.chat

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.scroll.ScrollByAction

class SliderCallbacks(
    val owner: ProgressMeter,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val semantics = p1 as SemanticsPropertyReceiver
            // Both bounds are lambdas, so ScaledRatio is rebuilt and reread on every query.
            val range = ScrollAxisRange(
                { ScaledRatio(owner, 0)() as Float },
                { ScaledRatio(owner, 1)() as Float },
                false,
            )
            semantics[SemanticsProperties.VerticalScrollAxisRange] = range
            semantics[SemanticsActions.ScrollBy] = AccessibilityAction(null, ScrollByAction(12, owner))
            semantics[SemanticsActions.ScrollToIndex] = AccessibilityAction(null, SliderCallbacks(owner, 1) as (Int) -> Boolean)
            Unit
        }
        1 -> {
            val index = p1 as Int
            var handled = false
            // An index outside 0 until count returns false and leaves the offset unchanged; with
            // unit 40, index 3 gives 120, which is cut to 100 if remaining is 100.
            if (index >= 0) {
                if (index < owner.count) {
                    // Jump to the index position, never past the remaining range.
                    val scaled = index.toDouble() * owner.unit
                    val remaining = owner.remaining
                    owner.currentState.doubleValue = if (scaled > remaining) remaining else scaled
                    handled = true
                }
            }
            handled
        }
        else -> {
            val next = p1 as Float
            val currentOffset = owner.getCurrentValue()
            // Returns the distance consumed: from 50, a delta of 20 moves to 30 and returns 20,
            // while 80 stops at 0 and returns 50.
            val adjustedOffset = (owner.getCurrentValue() - next).coerceIn(
                0.0,
                owner.remaining,
            )
            owner.currentState.doubleValue = adjustedOffset
            (currentOffset - owner.getCurrentValue()).toFloat()
        }
    }
}
