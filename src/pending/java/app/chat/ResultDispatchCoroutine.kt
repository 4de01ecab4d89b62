package app.chat

import app.result.ActionFailed
import app.result.ActionResult
import app.result.ActionSkipped
import app.result.ActionSucceeded
import kotlinx.coroutines.CoroutineScope

class ResultDispatchCoroutine(
    val chatViewModel: ChatViewModel,
    val send: suspend () -> ActionResult,
    val onResult: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Clears any earlier error before sending so a stale message never stays beside a new result.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val errorState = chatViewModel.errorState
        errorState.value = null
        when (val result = send()) {
            is ActionFailed -> {
                errorState.value = ErrorMessageFactory.fromFailure(result.error, chatViewModel.resolveString)
                onResult(false)
            }
            ActionSucceeded -> onResult(true)
            // A skipped action neither sets an error nor calls onResult.
            ActionSkipped -> Unit
        }
    }
}
