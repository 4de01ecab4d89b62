/*
 * Maps app events to Firebase analytics actions and ignores everything else. "login_success" with
 * a non-blank method becomes a Login, and task event names become BusinessActive. Actions are sent
 * while holding the identityCoordinator lock, and only after syncFromAuthState succeeds.
 * BusinessActive is logged at most once per auth token; that is tracked in memory in sentFlags and
 * persisted in encryptedStore.
 */
package app.telemetry

import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.identity.getTrimmedAuthToken
import java.security.MessageDigest

class FirebaseEventRelay(
    private val gateway: FirebaseAnalyticsGateway,
    private val identityCoordinator: FirebaseIdentitySync,
    private val encryptedStore: EncryptedPrefsStore,
) {
    private val sentFlags = LinkedHashMap<String, Boolean>()

    fun recordEvent(eventName: String, payload: LinkedHashMap<String, Any?>) {
        gateway.appEnvironment
        val technicalTelemetryEventNames = TaskEventNames.taskEventNames
        val action = when {
            eventName == "login_success" -> {
                val method =
                    (payload["method"] as? String)?.trim()?.takeIf { it.isNotEmpty() }
                method?.let(::Login)
            }

            eventName in technicalTelemetryEventNames -> {
                BusinessActive(eventName)
            }

            else -> null
        }
        if (action == null) {
            if (eventName == "login_success") {
                AppLogger.warn("Acme.App", "Firebase login event skipped reason=invalid_method", null)
            }
            return
        }
        // The token is captured before taking the lock and compared again inside it, so a token
        // change in between drops the event.
        val verifiedIdentity = identityCoordinator.authStates.value.getTrimmedAuthToken()
        synchronized(identityCoordinator) {
            if (!identityCoordinator.syncFromAuthState()) return
            when (action) {
                is BusinessActive                                -> {
                    if (verifiedIdentity == null || identityCoordinator.authStates.value.getTrimmedAuthToken() != verifiedIdentity) {
                        return
                    }

                    // On a cache miss the persisted flag is loaded, and only the exact string
                    // "true" counts as already sent.
                    val alreadySent = sentFlags.getOrPut(verifiedIdentity) {
                        encryptedStore.get(buildStoreKey(verifiedIdentity)) == "true"
                    }
                    if (!alreadySent) {
                        if (identityCoordinator.authStates.value.getTrimmedAuthToken() != verifiedIdentity) {
                            return
                        }

                        gateway.logEvent(action)
                        // The in-memory flag is set before the commit, so later calls in this
                        // process skip the event even if persisting fails.
                        sentFlags.put(verifiedIdentity, true)
                        encryptedStore.putCommit(buildStoreKey(verifiedIdentity), "true")
                        AppLogger.info("Acme.App", "Firebase business active result=recorded", null)
                    }
                }

                else                                                  -> {
                    gateway.logEvent(action)
                }
            }
        }
    }

    companion object {
        /**
         * The key ends in the 64-character lowercase hex of the token's SHA-256 digest, not the
         * token itself.
         */
        private fun buildStoreKey(identity: String): String {
            val joinToString =
                MessageDigest.getInstance("SHA-256").digest(identity.toByteArray(Charsets.UTF_8))
                    .joinToString(separator = "") { b ->
                        "%02x".format(b.toInt() and 255)
                    }
            return "telemetry_firebase_business_active_$joinToString"
        }
    }
}
