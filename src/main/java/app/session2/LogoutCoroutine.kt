/*
 * Sends a logout request for one session to the logout path under the configured base URL,
 * authorizing it with the session's access token as a bearer header.
 */
package app.session2

import app.auth3.EndpointConfig
import app.model.AuthSession
import kotlinx.coroutines.CoroutineScope

class LogoutCoroutine(val repository: AuthRepository, val session: AuthSession) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val token = session.accessToken
        val url = EndpointConfig.baseUrl() + "/app/auth/logout"
        repository.apiClient.transport.send(url, null, mapOf("Authorization" to "Bearer $token"))
    }
}
