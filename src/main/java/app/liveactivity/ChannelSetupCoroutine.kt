package app.liveactivity

import app.bridge.CallbackRouter
import app.notification.NotificationState
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.CoroutineScope

/**
 * The controller's start-up collector: whenever the user opens a session, the live activity showing
 * that session is cancelled through [LiveActivityController.cancelIfCurrent], under the controller's mutex
 * (the collector, CallbackRouter id 16).
 */
class ChannelSetupCoroutine(
    private val activeConversationTracker: NotificationState,
    private val controller: LiveActivityController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activeConversationTracker.activeIdHolder.filterNotNull().collect(CallbackRouter(16, controller))
    }
}
