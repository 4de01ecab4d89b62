/*
 * Exposes refreshCredential as the suspend credential-refresh callback stored in the API client's
 * config.
 */
package app.auth4

import app.auth3.AuthSessionManager

internal class DelayedSessionRefresh(private val sessions: AuthSessionManager) {
    suspend operator fun invoke(retryCount: Long): Any? = sessions.refreshCredential(retryCount)
}
