/*
 * Runs the action, then clears the loading flag even if it throws or is cancelled.
 */
package app.chat

import androidx.compose.runtime.MutableState

internal suspend fun runClearingLoadingFlag(action: suspend () -> Unit, loadingFlag: MutableState<Boolean>) {
    try {
        action()
    } finally {
        loadingFlag.value = false
    }
}
