/*
 * Forces a refresh of the stored session through the session manager's repository, using a
 * UiActionRunner to answer whether the session is still current.
 */
package app.auth3

import app.session2.RefreshTokenExpiredException
import app.chat.UiActionRunner
import app.diagnostics.AppLogger
import app.model.AuthSession

public class ForceRefreshCoroutine(
    private val sessionManager: AuthSessionManager,
    private val onRefresh: Pair<*, *>,
) {
    public suspend operator fun invoke(): AuthSession {
        val repository = sessionManager.authRepository
        val runner = UiActionRunner(sessionManager, 20, onRefresh)
        val storedSession = repository.readStoredSession()
        // With no stored session there is nothing to refresh, so the call logs and throws the
        // refresh-token-expired exception.
        if (storedSession == null) {
            AppLogger.info("Alnevio.Auth", "Cannot force refresh: no stored session found", null)
            throw RefreshTokenExpiredException.INSTANCE
        }

        return repository.refreshSession(
            session = storedSession,
            isCurrent = { runner() as Boolean },
        )
    }
}
