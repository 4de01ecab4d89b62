/*
 * Runs the logout sequence for a session: web, live-activity and push cleanup stages, then the
 * repository logout, two local reset steps and a final conversation-cache stage. An Exception in
 * the logout or reset steps is logged and does not stop later steps. A non-Exception Throwable
 * from the repository logout is held until local state has been reset, and is then rethrown.
 */
package app.auth3

import app.diagnostics.AppLogger
import app.voice3.SuspendTask

internal class AuthLogoutRunner(
    private val repositories: AuthSessionManager,
    private val context: SessionEndReason,
    private val accountId: String?
) {
    internal suspend fun run() {
        val repositories = repositories
        val sideEffects = repositories.sideEffects

        repositories.runAuthStage("web_session_cleanup") { SuspendTask(repositories, 2).run() }
        repositories.runAuthStage("live_activity_cleanup") { sideEffects.liveTaskActivityController.onUnauthorizedCleanup(accountId) }
        repositories.runAuthStage("push_unregister") { sideEffects.unregisterPushToken(context) }

        // Holds only a non-Exception Throwable from logout; ordinary exceptions are logged and
        // dropped.
        var repositoryLogoutError: Throwable? = null
        try {
            repositories.authRepository.logout()
            AppLogger.info("Lumen.Auth", "Auth transition stage=repository_logout result=success")
        } catch (error: Exception) {
            AppLogger.warn("Lumen.Auth", "Auth transition stage=repository_logout result=failure error_type=${error::class.java.simpleName}")
        } catch (error: Throwable) {
            repositoryLogoutError = error
        }

        try {
            sideEffects.resetSessionState()
        } catch (error: Exception) {
            AppLogger.warn(
                "Lumen.Auth",
                "Auth transition stage=local_side_effects result=failure error_type=${error.javaClass.simpleName}"
            )
        }

        try {
            sideEffects.clearLocalTaskState()
        } catch (error: Exception) {
            AppLogger.warn(
                "Lumen.Auth",
                "Auth transition stage=reset_trackers result=failure error_type=${error.javaClass.simpleName}"
            )
        }

        // Because this rethrow comes after both resets, the conversation_cache stage below runs
        // only when logout raised no such Throwable.
        repositoryLogoutError?.let { throw it }
        repositories.runAuthStage("conversation_cache") { SuspendTask(repositories, 3).run() }
    }
}
