package app.chat

import app.data.SyncService
import kotlinx.coroutines.CoroutineScope

class CollectorJob(
    val source: SyncService,
    val state: ConversationLoader,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reload runs only after sync returns normally; a thrown sync skips it.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        source.sync()
        state.reload()
    }
}
