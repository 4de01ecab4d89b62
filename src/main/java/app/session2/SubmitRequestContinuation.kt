/*
 * Submits a session request through the repository and, only on success, passes the result to the
 * optional span tracker before returning it.
 */
package app.session2

import app.model.SessionProjectPage
import app.model.SessionSubmitRequest
import app.session.ConfigCallbacks
import app.telemetry.SpanTracker
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

class SubmitRequestContinuation(
    private val repository: RemoteSessionRepository,
    private val request: SessionSubmitRequest,
    private val id: String,
    private val listener: SpanTracker?
) {
    suspend fun invokeSuspend(): SessionProjectPage {
        val config = repository.submitRequest(request, id)
        // Skipped when submitRequest throws or when no tracker is set.
        listener?.succeed(ConfigCallbacks(14, config))
        return config
    }
}
