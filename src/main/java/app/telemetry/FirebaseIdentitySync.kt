/*
 * Keeps the Firebase Analytics user id in step with the session. The id is a SHA-256 hex digest of
 * the trimmed auth token, not the token itself. Syncs start either from the current state or from
 * SessionWatchCoroutine as the token changes, and both paths lock on the instance.
 */
package app.telemetry

import app.auth3.AuthSessionManager
import app.auth3.SessionState
import app.diagnostics.AppLogger
import app.identity.getTrimmedAuthToken
import app.startup.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import java.security.MessageDigest

class FirebaseIdentitySync(
    authSessionStore: AuthSessionManager,
    private val gateway: FirebaseAnalyticsGateway,
    appScope: AppScope
) {

    val authStates: StateFlow<SessionState> = authSessionStore.stateView
    private val appScope: CoroutineScope = appScope.scope
    var started = false
    private var synced = false
    private var lastIdentity: String? = null

    @Synchronized
    fun syncFromAuthState(): Boolean {
        val serverToken = authStates.value.getTrimmedAuthToken()
        return syncIdentity(serverToken)
    }

    @Synchronized
    fun syncIdentity(authToken: String?): Boolean {
        // Repeating the last successfully synced token does nothing. After a failure, synced and
        // lastIdentity stay as they were, so the next call tries again.
        if (synced && lastIdentity == authToken) return true
        return runCatching {
            // A null token clears the user id. A token gives 32 digest bytes, which become 64 hex
            // characters.
            gateway.firebaseAnalyticsLazy.value.setUserId(authToken?.let { analyticsUserId(it) })
            synced = true
            lastIdentity = authToken
            AppLogger.info("Acme.App", "Firebase analytics identity sync result=success action=${if (authToken != null) "assigned" else "cleared"}", null)
        }.onFailure { error ->
            AppLogger.warn("Acme.App", "Firebase analytics identity sync result=failure error_type=${error.javaClass.simpleName}", null)
        }.isSuccess
    }

    private fun analyticsUserId(authToken: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(authToken.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
