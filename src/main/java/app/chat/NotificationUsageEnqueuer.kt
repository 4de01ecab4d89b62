package app.chat

import kotlinx.coroutines.launch

/**
 * Reports that a notification's task was opened ([eventName] with the task's id): in the app scope, for the signed-in
 * account's cache and the auth state now current (NotificationUsageMetadataJob). Without an open account cache it
 * throws, which the tasks link handler logs.
 */
class NotificationUsageEnqueuer(private val dependencies: AppDependencies) : (String, String) -> Unit {
    override fun invoke(eventName: String, taskId: String) {
        val lease = checkNotNull(dependencies.cache.activeSession()) { "no account cache" }
        val event = dependencies.user.combinedState.value
        dependencies.appScope.launch { NotificationUsageMetadataJob(dependencies, lease, event, eventName, taskId).invoke(this) }
    }
}
