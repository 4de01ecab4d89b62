/*
 * Clears focus on the stored FocusManager whenever invoked; every branch of the when, including
 * else, makes the same call, so neither localItems nor the argument changes what happens.
 */
package app.ui

import androidx.compose.ui.focus.FocusManager

class KeyboardActionHandler(
    private val localState: FocusManager,
    private val localItems: Int,
) : (Any?) -> Unit {
    override fun invoke(localInput: Any?) {
        when (localItems) {
            0 -> {
                localState.clearFocus()
            }
            1 -> {
                localState.clearFocus()
            }
            2 -> {
                localState.clearFocus()
            }
            3 -> {
                localState.clearFocus()
            }
            4 -> {
                localState.clearFocus()
            }
            else -> {
                localState.clearFocus()
            }
        }
    }
}
