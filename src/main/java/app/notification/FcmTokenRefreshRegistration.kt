/*
 * Registers a refreshed push token with the backend through the session store's registerPushToken,
 * then records the outcome in both the app log and the diagnostic push-token log as skipped,
 * success or deferred. A false result from the store is logged as not signed in.
 */
package app.notification

import kotlinx.coroutines.CoroutineScope
import app.diagnostics.AppLogger
import app.network.logPushTokenEvent
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService

internal class FcmTokenRefreshRegistration(
    private val service: AlnevioFirebaseMessagingService,
    private val token: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The lambda passes the session's user id, which the changed-token registration
            // ignores.
            val registered = service.authSessionStore.registerPushToken {
                FcmTokenChangedRegistration(service, token).invoke(it.session.user.id)
            }
            if (!registered) {
                AppLogger.logger.info(
                    "Acme.Notification",
                    "FCM refreshed token registration skipped reason=not_signed_in",
                    null,
                )
                logPushTokenEvent(
                    logger = service.diagnosticLogger,
                    action = "register",
                    token = token,
                    result = "skipped",
                    failure = null,
                )
                // Returning here skips onTokenRegistrationFinished, so a skipped registration
                // never signals completion.
                return
            }
            AppLogger.logger.info("Acme.Notification", "FCM refreshed token registered to backend", null)
            logPushTokenEvent(
                logger = service.diagnosticLogger,
                action = "register",
                token = token,
                result = "success",
                failure = null,
            )
            service.onTokenRegistrationFinished()
        } catch (error: Exception) {
            AppLogger.logger.info(
                "Acme.Notification",
                "FCM token saved locally, API registration deferred error_type=${error::class.simpleName}",
                null,
            )
            logPushTokenEvent(
                logger = service.diagnosticLogger,
                action = "register",
                token = token,
                result = "deferred",
                failure = error,
            )
            service.onTokenRegistrationFinished()
        }
    }
}
