package app.liveactivity

import app.notification.NotificationState
import kotlinx.coroutines.CoroutineScope

/**
 * The controller's start-up collector: whenever the user opens a session, the live activity showing
 * that session is cancelled through [LiveActivityController.cancelIfCurrent].
 */
class ChannelSetupCoroutine(
    private val activeConversationTracker: NotificationState,
    private val controller: LiveActivityController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activeConversationTracker.activeIdHolder.collect { sessionId ->
            if (sessionId != null) controller.cancelIfCurrent(sessionId as String)
        }
    }
}
