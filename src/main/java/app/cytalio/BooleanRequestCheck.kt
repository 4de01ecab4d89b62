/*
 * Wraps the request block in a QbotRequestTask, runs it for the session through the owner's
 * executor, and returns true only when the result equals SessionResult(true).
 */
package app.cytalio

import app.request.QbotRequestTask
import app.session.SessionResult
import app.session.UserSession

class BooleanRequestCheck(
    val owner: QbotTeamRequests,
    val session: UserSession,
    val key: String,
) : suspend (() -> Unit) -> Boolean {
    override suspend fun invoke(request: () -> Unit): Boolean {
        val executor = owner.executor
        val result = executor.execute(session, QbotRequestTask(owner, key, request, null, 2))
        return result == SessionResult(true)
    }
}
