/*
 * Holds a Compose text field value seeded with initialText, plus two loose fields, value and
 * isDirty, which start as null and false.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class TextFieldStateHolder(initialText: String) {
    /**
     * The caret is collapsed at the end, so "abc" gives TextRange(3, 3).
     */
    val state: MutableState<TextFieldValue> = mutableStateOf(
        TextFieldValue(
            text = initialText,
            selection = TextRange(initialText.length, initialText.length)
        )
    )
    var value: Any? = null
    var isDirty: Boolean = false
}
