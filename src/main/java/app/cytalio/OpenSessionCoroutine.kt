/*
 * Opens a chat session through the view model's repository and returns the result. It resolves the
 * route of an existing session id when one is given, or otherwise opens a new session, either
 * ephemeral or normal.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

class OpenSessionCoroutine(
    val sessionId: String?,
    val viewModel: SessionViewModel,
    val ephemeral: Boolean,
    val startTime: Long,
) : suspend (CoroutineScope) -> SessionOpenResult {

    override suspend fun invoke(scope: CoroutineScope): SessionOpenResult {
        val repository = viewModel.repository
        // The request is built before the branches but is not passed on when an existing id is
        // resolved.
        val request = SessionRequest(startTime, viewModel, 1)

        // An explicit session id wins over creating a new session.
        if (sessionId != null) {
            return repository.resolveRoute(sessionId)
        }

        if (ephemeral) {
            return repository.openSessionEphemeral(request)
        }

        return repository.openSession(request, true)
    }
}
