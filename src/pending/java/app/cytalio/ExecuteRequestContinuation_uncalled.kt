// The whole former app/cytalio/ExecuteRequestContinuation.kt, renamed line for line, out of the build: no file constructs ExecuteRequestContinuation (only the repeat RequestSpec.java and two files that no file builds name it).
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
}
