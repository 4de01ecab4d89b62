/*
 * Puts an email that arrives from outside into the login email field, with the caret at its end.
 * It logs only the old and new lengths and whether an IME composition was in progress, never the
 * text itself.
 */
package app.auth2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.diagnostics.AppLogger

class EmailChangeCoroutine(
    private val emailState: MutableState<TextFieldValue>,
    private val newEmail: String,
) {
    fun run() {
        val oldEmail = emailState.value.text
        // Equal text leaves the field untouched, so the user's selection and composition survive a
        // repeated sync.
        if (newEmail != oldEmail) {
            val oldLength = emailState.value.text.length
            val newLength = newEmail.length
            val oldCompositionExists = emailState.value.composition != null
            AppLogger.info(
                tag = "Alnevio.Auth",
                message = "Login email input external_sync source=overseas_landing old_len=$oldLength new_len=$newLength had_composition=$oldCompositionExists",
                throwable = null,
            )
            emailState.value =
                TextFieldValue(
                    text = newEmail,
                    selection = TextRange(newEmail.length, newEmail.length),
                )
        }
    }
}
