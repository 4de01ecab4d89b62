package app.chat

import androidx.compose.runtime.MutableState

/**
 * Closes the task list's environment picker (id 15): the picked-but-unconfirmed environment is cleared and
 * the picker's flag is lowered.
 */
internal class EnvironmentPickerDismiss(
    private val selection: MutableState<*>,
    private val visible: MutableState<Boolean>,
    private val id: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        (selection as MutableState<Any?>).value = null
        visible.value = false
    }
}
