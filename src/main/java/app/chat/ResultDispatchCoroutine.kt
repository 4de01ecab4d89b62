/*
 * Clears the view model's error state, runs send, then acts on the result: a failure sets
 * errorState to a display built from the error and reports false, success reports true, and a
 * skipped result reports nothing.
 */
package app.chat

import app.voice3.FailureResult as ActionFailed
import app.voice3.EmptyResult as ActionSkipped
import app.voice3.SuccessResult as ActionSucceeded
import kotlinx.coroutines.CoroutineScope

class ResultDispatchCoroutine(
    val chatViewModel: ChatViewModel,
    val send: suspend () -> Any?,
    val onResult: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val errorState = chatViewModel.errorState
        // Cleared first so that an earlier error does not stay shown while send runs or after it
        // succeeds.
        errorState.value = null
        when (val result = send()) {
            is ActionFailed -> {
                errorState.value = ErrorMapper.buildErrorDisplay(result.error, chatViewModel.errorSource)
                onResult(false)
            }
            ActionSucceeded -> onResult(true)
            ActionSkipped -> Unit
        }
    }
}
