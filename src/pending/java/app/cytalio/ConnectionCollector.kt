package app.cytalio

import kotlinx.coroutines.CoroutineScope

private class ConnectionCollector(
    private val acceptInvite: QbotEntryUnreadLoader

) : suspend CoroutineScope.() -> QbotBotListPage {
    override suspend fun invoke(scope: CoroutineScope): QbotBotListPage {
        // Runs with no skill filter; the scope argument is not used.
        return acceptInvite.repository.fetchBotListPage(generation = acceptInvite.unreadState, skillId = null)
    }
}
