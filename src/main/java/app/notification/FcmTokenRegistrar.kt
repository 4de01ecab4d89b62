/*
 * Registers the push token with the backend: the auth session store's registerPushToken is given a
 * block that calls the repository's register with SyncTrigger.INITIAL. A false result is logged as
 * skipped and a thrown exception as a failure with its class name; run returns normally in both
 * cases.
 */
package app.notification

import app.diagnostics.AppLogger
import app.network.logPushTokenEvent
import app.account.SyncTrigger

class FcmTokenRegistrar(
    private val dependencies: NotificationDependencies,
    private val token: String?,
) {
    suspend fun run() {
        val diagnosticLogger = dependencies.diagnosticLogger
        try {
            val registered =
                dependencies.authSessionStore.registerPushToken {
                    dependencies.fcmTokenRepository.register(token!!, SyncTrigger.INITIAL)
                }
            // False is logged as not signed in and ends run before the success log.
            if (!registered) {
                AppLogger.debug("Acme.Network", "FCM token backend registration skipped reason=not_signed_in")
                logPushTokenEvent(diagnosticLogger, "register", token, "skipped", null)
                return
            }
            AppLogger.debug("Acme.Network", "FCM token registered to backend")
        } catch (e: Exception) {
            AppLogger.warn(
                "Acme.Network",
                "FCM token registration failed error_type=${e::class.java.simpleName}",
            )
            logPushTokenEvent(diagnosticLogger, "register", token, "failure", e)
        }
    }
}
