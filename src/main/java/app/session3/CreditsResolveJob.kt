/*
 * Resolves the credits state for a new task within five seconds, and stores it on the session only
 * if no newer request has started.
 */
package app.session3

import app.chat.ActiveSession
import app.diagnostics.AppLogger
import app.model.CreditsState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

internal class CreditsResolveJob(
    private val generation: Int,
    private val session: ChatSession,
    private val creditTask: suspend () -> CreditsState,
) {
    suspend fun run() {
        val creditsState = try {
            // A timeout yields null, which becomes UNKNOWN, as does any failure below other than
            // cancellation.
            withTimeoutOrNull(5_000) {
                creditTask()
            } ?: CreditsState.UNKNOWN
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.i("Alnevio.State", "new_task_credits_failed error_class=${error.javaClass.simpleName}")
            CreditsState.UNKNOWN
        }
        // A stale generation, or a session that is no longer active, drops the result without
        // publishing.
        if (generation != session.creditGeneration) return
        if (session.currentState() !is ActiveSession) return
        session.creditsState = creditsState
        AppLogger.i("Alnevio.State", "new_task_credits_resolved result=$creditsState")
        session.publishState()
    }
}
