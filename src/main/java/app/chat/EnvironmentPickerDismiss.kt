package app.chat

import androidx.compose.runtime.MutableState

/**
 * Closes the task list's environment picker (id 15) without a pick: the picker's flag is lowered, and the environment
 * picked before ([selection]) stays, as the list stays scoped to it.
 */
internal class EnvironmentPickerDismiss(
    private val selection: MutableState<*>,
    private val visible: MutableState<Boolean>,
    private val id: Int
) : () -> Unit {
    override operator fun invoke() {
        visible.value = false
    }
}
