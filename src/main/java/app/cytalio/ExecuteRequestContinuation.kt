// The former app/cytalio/ExecuteRequestContinuation.kt, in again: its requestInteraction and the sessionID-taking withValidSession are written in QbotInteractionRequests.kt; KeyedEntry holds it.
package app.cytalio

import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess

/**
 * Reports true only when the session call yields RequestSuccess(true); any other result, including
 * a different success payload, counts as false.
 */
class ExecuteRequestContinuation(
    private val client: QbotRepository,
    private val request: CacheGenerationKey,
    private val firstValue: String,
    private val secondValue: String
) : suspend (() -> Unit) -> Boolean {
    /**
     * Passes secondValue before firstValue to requestInteraction, so the constructor order and the
     * call order differ on purpose here.
     */
    override suspend fun invoke(action: () -> Unit): Boolean =
        client.sessions.withValidSession(request) { sessionID: String ->
            client.requestInteraction(request, sessionID, secondValue, firstValue, action)
        } == RequestSuccess(true)

    /**
     * The entry check QbotOpenJob runs with a time [budget]: the interaction (with nothing to run) must be granted
     * within it (a guess from the call: no file holds the body).
     */
    suspend operator fun invoke(budget: app.common.QbotOperationBudget): Boolean =
        kotlinx.coroutines.withTimeoutOrNull(budget.millis) { invoke {} } ?: false
}
