/*
 * One lambda class serving two title callbacks by mode: 0 sums two offset states into a
 * whole-pixel offset, any other sets the test tag and content description.
 */
package app.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class SemanticsLambda(
    private val state: SessionUiState,
    private val mode: Int,
) : (Any) -> Any {

    override fun invoke(receiver: Any): Any =
        when (mode) {
            0 -> {
                // absoluteOffset of the title, rounded to whole pixels
                val offset = state.minutesState.value + state.secondsState.value
                // For example (10.4, -3.6) becomes IntOffset(10, -4).
                IntOffset(offset.x.roundToInt(), offset.y.roundToInt())
            }
            else -> {
                receiver as SemanticsPropertyReceiver
                receiver.testTag = "home.productTitleTransition"
                // Throws if the title state holds anything but a String.
                receiver.contentDescription = state.titleState.value as String
                Unit
            }
        }
}
