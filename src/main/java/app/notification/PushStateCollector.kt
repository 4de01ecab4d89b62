/*
 * Passes each state from the dispatcher's active-conversation tracker to the dispatcher's change
 * handler, suspending while collecting.
 */
package app.notification

import kotlinx.coroutines.CoroutineScope

internal class PushStateCollector(private val dispatcher: PushNotificationDispatcher) {
    suspend operator fun invoke(scope: CoroutineScope) {
        dispatcher.activeConversationTracker.state.collect { state ->
            dispatcher.onActiveConversationChanged(state)
        }
    }
}
