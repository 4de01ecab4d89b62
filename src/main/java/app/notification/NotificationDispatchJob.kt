/*
 * A suspend function object that, when invoked with a scope, hands its stored payload to the
 * service's notificationDispatcher, so it can run wherever a suspend (CoroutineScope) -> Unit is
 * taken.
 */
package app.notification

import kotlinx.coroutines.CoroutineScope
import app.model.Notification2
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService

class NotificationDispatchJob(
    private val service: AlnevioFirebaseMessagingService,
    private val payload: Notification2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.notificationDispatcher.dispatch(payload)
    }
}
