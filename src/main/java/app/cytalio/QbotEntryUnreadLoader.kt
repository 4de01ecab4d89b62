package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The unread count of the bots entry: the account's total over its bots, as the first page of the
 * bot list on [owner]'s server reports it (UnreadEntriesContinuation's frame runs
 * [loadUnreadEntries]); null until a list page says.
 */
class QbotEntryUnreadLoader(val repository: QbotRepository, internal val owner: SourceKey) {
    val unreadState: MutableState<Long?> = mutableStateOf(null)

    /** A time the entry's callers hand in (benefits DispatchFunction kind 7 writes it, null too); null until then. */
    val timestamp: MutableState<Long?> = mutableStateOf(null)

    suspend fun loadUnreadEntries() {
        val page = kotlinx.coroutines.coroutineScope { ConnectionCollector(this@QbotEntryUnreadLoader)(this) }
        unreadState.value = page.totalUnreadCount
    }
}
