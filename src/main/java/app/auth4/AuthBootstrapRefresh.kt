/*
 * Launched by the bootstrap task, this obtains the consent gate, checks the endpoint config and
 * then refreshes auth. Only the refresh is wrapped: its errors are logged by type and dropped,
 * while errors from the earlier steps propagate.
 */
package app.auth4

import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.session2.PrivacyConsentGate
import kotlinx.coroutines.CoroutineScope

internal class AuthBootstrapRefresh(
    private val bootstrap: AuthBootstrapModule,
    private val sessions: AuthSessionManager,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        bootstrap.privacyConsentProvider.get() as PrivacyConsentGate
        EndpointConfig.checkInitialized()
        try {
            sessions.refreshAuth()
        } catch (error: Throwable) {
            AppLogger.warn("Alnevio.Auth", "AuthBootstrapTask refresh fire-and-forget error error_type=${error.javaClass.simpleName}", null)
        }
    }
}
