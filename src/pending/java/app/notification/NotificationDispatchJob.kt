package app.notification

import app.model.Notification2
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService

/**
 * Hands one received payload to the service's dispatcher.
 */
class NotificationDispatchJob(
    private val service: AlnevioFirebaseMessagingService,
    private val payload: Notification2,
) {
    suspend fun run() {
        service.notificationDispatcher.dispatch(payload)
    }
}
