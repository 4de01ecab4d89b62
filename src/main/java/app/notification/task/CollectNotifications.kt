/*
 * Suspends until the combined auth state is anything other than ActionObjectB.
 */
package app.notification.task

import app.auth.ActionObjectB
import kotlinx.coroutines.flow.first

class CollectNotifications(private val owner: TaskAttentionHandler) {
    suspend fun collect() = owner.currentUserProvider.combinedState.first { it != ActionObjectB }
}
