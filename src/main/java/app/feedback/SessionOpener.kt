/*
 * Opens a relay connection for a bearer token and records it as the active session. openSession
 * checks the credential epoch both before and after building the connection. It returns null when
 * the token has no session, when the credentials stopped being current, or when the liveness check
 * fails. The active session is written under the shared lock.
 */
package app.feedback

import app.auth3.AuthSessionManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.flow.MutableSharedFlow

class SessionOpener(
    val sessions: AuthSessionManager,
    val api: ApiClient,
    moshi: Moshi,
) {
    val jsonAdapter = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
    )

    val eventChannel = MutableSharedFlow<SseMessage>()
    @Volatile
    var sessionCache: RelayConnection? = null
    var activeSession: RelayConnection? = null
    val lock = Any()

    suspend fun openSession(
        bearerToken: String,
        relayUrl: String,
        currentSessionId: String,
    ): RelayConnection? {
        val epoch = api.currentEpoch()
        if (!api.credentialStore.isCurrent(epoch, currentSessionId)) return null

        val cacheKey = sessions.findSessionForToken(bearerToken) ?: return null
        val normalizedUrl = relayUrl.trim().trimEnd('/')

        val connection = RelayConnection(
            this,
            SyncAction(0, this, cacheKey, normalizedUrl, epoch),
        )

        // Checked again because the credentials may have changed while the connection was being
        // prepared.
        if (!api.credentialStore.isCurrent(epoch, currentSessionId)) return null
        if (connection.checkAlive()) {
            synchronized(lock) { activeSession = connection }
            return connection
        }
        return null
    }
}
