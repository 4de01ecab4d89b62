/*
 * A single callback class whose behaviour is chosen by key. Key 0 takes a text layout result and
 * stores the larger line count; it also records the text when it matches the field's current
 * value. Any other key maps a pointer position to a character offset and passes it to a stored
 * callback. The three MutableState fields hold different types depending on the key, so each
 * branch casts them.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue

class LayoutStateHandler(
    val layoutStateKey: MutableState<Any?>,
    val layoutStateValue: MutableState<Any?>,
    val pendingUserInputConfirmationState: MutableState<Any?>,
    val key: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (key) {
            0 -> {
                val layoutResult = arg as TextLayoutResult
                val nextMeasuredHeight = layoutResult.multiParagraph.lineCount
                val nextLayoutKey = layoutResult.layoutInput.text
                // The larger of the two counts is kept; if the layout has 3 lines and countLines
                // returns 2, then 3 is stored.
                layoutStateKey.value = maxOf(nextMeasuredHeight, countLines(nextLayoutKey.text))
                // The text is recorded only when the laid-out text equals the field's current
                // text, so a layout of older text is not confirmed.
                if (nextLayoutKey.text == (layoutStateValue.value as TextFieldValue).annotatedString.text) {
                    pendingUserInputConfirmationState.value = nextLayoutKey.text
                }
            }

            // Key 1 and every other key run the same code. Here layoutStateKey must hold an (Int)
            // -> Unit, layoutStateValue a TextLayoutResult and the third state a String, or the
            // casts throw.
            1 -> {
                val offset = arg as Offset
                (layoutStateKey.value as (Int) -> Unit).invoke(
                    offsetAtPosition(
                        layoutStateValue.value as TextLayoutResult,
                        pendingUserInputConfirmationState.value as String,
                        offset
                    )
                )
            }

            else -> {
                val offset = arg as Offset
                (layoutStateKey.value as (Int) -> Unit).invoke(
                    offsetAtPosition(
                        layoutStateValue.value as TextLayoutResult,
                        pendingUserInputConfirmationState.value as String,
                        offset
                    )
                )
            }
        }
    }
}

/** The offset in [text] of the character under [position] in [layout], kept within the text. */
internal fun offsetAtPosition(layout: TextLayoutResult, text: String, position: Offset): Int =
    layout.getOffsetForPosition(position).coerceIn(0, text.length)
