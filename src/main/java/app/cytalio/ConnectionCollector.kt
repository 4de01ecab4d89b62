/*
 * Fetches the first bot list page, with a null cursor, for the owner held by the given
 * acceptInvite, through that object's repository.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotBotListPage
import kotlinx.coroutines.CoroutineScope

internal class ConnectionCollector(
    private val acceptInvite: QbotEntryUnreadLoader

) : suspend (CoroutineScope) -> QbotBotListPage {
    override suspend fun invoke(scope: CoroutineScope): QbotBotListPage {
        return acceptInvite.repository.fetchBotListPage(owner = acceptInvite.owner, cursor = null)
    }
}
