/*
 * Forwards each connection state from the push service's state store back to the service,
 * suspending for as long as collection runs.
 */
package app.notification

import com.alnevio.mobile.features.notification.NotificationPushService
import kotlinx.coroutines.CoroutineScope

internal class NotificationServiceSetup(private val service: NotificationPushService) {
    suspend operator fun invoke(scope: CoroutineScope) {
        service.stateStore.connectionState.collect { state ->
            service.onConnectionStateChanged(state)
        }
    }
}
