package app.chat

import app.model.ConversationTurnActivity
import androidx.compose.runtime.State
import kotlin.math.roundToInt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

class ComposerOffsetLambda(
    private val density: Density,
    private val contentState: ConversationTurnActivity,
    private val paddingState: State<Any?>,
    private val heightState: State<Any?>,
    private val index: Int
) :
    (Any?) -> Any? {
    override fun invoke(obj: Any?): Any {
        obj as Density
        val padding = ((paddingState.value as Dp)).value + 16
        val headerHeight =
            if (contentState.todo == null && (contentState.agents as List<*>).isEmpty()) 0f else 42f
        // Example: padding 8dp gives 24, plus 42 is 66dp, at density 2 that is 132px, and a height
        // of 300 gives y = -432.
        val offsetPx = ((headerHeight + padding) * density.density).roundToInt()
        val y = -((heightState.value as Number).toInt() + offsetPx)
        // Packs x = 0 into the high and y into the low 32 bits.
        return IntOffset(y.toLong() and 0xffffffffL or (0L shl 32))
    }
}
