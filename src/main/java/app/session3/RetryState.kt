package app.session3

import app.model.PendingRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// The owner DeliveryFailureNotifier runs in, written from its names (a guess: the state of a
// turn's error-action delivery, its sender, the generation that guards stale failures and the shown error).

/** The error shown for a failed delivery: the pending action, the session the error belongs to, its message key. */
data class RetryUiState(
    val pendingRequestId: String? = null,
    val errorSessionId: String? = null,
    val errorKey: String? = null,
)

/** Sends a turn's error action (continue with credits) to the service. */
fun interface ErrorActionSender {
    suspend fun deliverErrorAction(sessionId: String, request: PendingRequest)
}

class RetryState(
    val actionSender: ErrorActionSender,
    private val scope: CoroutineScope,
) {
    /** Bumped by each delivery; a failure of an older one shows nothing. */
    var generation = 0L

    val mutableUiState = MutableStateFlow(RetryUiState())

    val uiState: StateFlow<RetryUiState> = mutableUiState

    var errorDismissJob: Job? = null

    /** Delivers [request] for [sessionId]; a failure shows the error for [ownerSessionId] through [DeliveryFailureNotifier]. */
    fun deliver(sessionId: String, request: PendingRequest, ownerSessionId: String): Job {
        val gen = ++generation
        return scope.launch { DeliveryFailureNotifier(this@RetryState, request, sessionId, gen, ownerSessionId).invoke() }
    }
}
