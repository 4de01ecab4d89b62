/*
 * Routes one callback class to five behaviours chosen by the constructor's type code. Each
 * behaviour writes its argument, or a flag, into the shared state, and the animated flag decides
 * which branches write at all. Every branch returns Unit, and an argument of the wrong type for
 * the chosen code fails at its cast.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import app.diagnostics.AppLogger
import app.diagnostics.Utf8Truncator
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.positionInWindow

class ArtifactImageCallback(
    private val animated: Boolean,
    private val state: MutableState<Any?>,
    private val type: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                // Code 0 ignores its argument: it logs the failure with the animated flag, then
                // sets the state to true.
                AppLogger.log(null, "artifact-image event=load_failed animated=" + this.animated)
                state.value = true
            }

            1 -> {
                val newValue = p1 as Int
                // Code 1 stores the Int only in the non-animated variant; the animated one drops
                // it.
                if (!animated) {
                    state.value = newValue
                }
            }

            2 -> {
                // Code 2 keeps the window bounds shifted by the negated window position, which
                // gives the visible bounds in the element's own coordinates.
                val coordinates = p1 as LayoutCoordinates
                if (animated) {
                    // Negates both packed offset components before translating the bounds.
                    state.value = coordinates.boundsInWindow()
                        .translate(-coordinates.positionInWindow())
                }
            }

            3 -> {
                val result = p1 as Dp
                // Code 3 stores the Dp only in the animated variant.
                if (animated) {
                    state.value = result
                }
            }

            else -> {
                val result = p1 as TextFieldValue
                val range = result.selection
                // Any other code handles text input: the animated variant keeps the full text, and
                // the other passes it through Utf8Truncator.truncate with a limit of 255.
                val text = if (animated) {
                    result.text
                } else {
                    Utf8Truncator.truncate(255, result.text)
                }
                // The selection is clamped to the new text length so it stays inside the text; a
                // cursor at 300 against a 255-character result becomes 255.
                state.value = result.copy(
                    text = text,
                    selection = TextRange(
                        range.start.coerceIn(0, text.length),
                        range.end.coerceIn(0, text.length)
                    )
                )
            }
        }
        return Unit
    }
}
