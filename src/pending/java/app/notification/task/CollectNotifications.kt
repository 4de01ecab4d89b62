package app.notification.task

import app.util.CoroutineUtils

class CollectNotifications(private val owner: TaskAttentionHandler) {
    /**
     * Suspends until the user state matches this session value; cancellation by the caller's
     * timeout ends the wait.
     */
    suspend fun collect() = CoroutineUtils.firstMatching(owner.currentUserProvider.state, VoiceSession(2, null))
}
