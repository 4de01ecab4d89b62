/*
 * Suspend function object fetching up to 50 messages of thread [s], newest first, through the
 * account API; any exception is passed to errorReason with afterCutoff and then rethrown.
 */
package app.chat

import app.model.ConversationThread
import app.model.ConversationMessagePage
import app.model.SortOrder
import kotlinx.coroutines.CoroutineScope

class FetchTurnSuspend(
    val repository: SessionController,
    val s: ConversationThread,
    val afterCutoff: Long
) : suspend (CoroutineScope) -> ConversationMessagePage {
    override suspend fun invoke(scope: CoroutineScope): ConversationMessagePage {
        try {
            return repository.accountApi.list(s.id, afterCutoff=null, count = 50, SortOrder.DESC)
        }
        catch(e: Exception) {
            repository.errorReason(e, afterCutoff)
            throw e
        }
    }
}
