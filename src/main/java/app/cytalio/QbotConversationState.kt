package app.cytalio

import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import kotlinx.serialization.json.JsonElement

/**
 * Screen state for a bot conversation; defaults describe a fresh load that shows cached items
 * only, with no page fetched and nothing queued to send.
 */
data class QbotConversationState(
    val items: List<QbotConversationItem> = emptyList(),
    val status: ConnectionState = ConnectionState.LOADING,
    val loadingPage: Boolean = false,
    val refreshing: Boolean = false,
    val cacheOnly: Boolean = true,
    val pageFailed: Boolean = false,
    val hasOlder: Boolean = false,
    val hasNewer: Boolean = false,
    val requiresReset: Boolean = false,
    val scrollToLatest: Int = 0,
    val scopeGeneration: Int = 0,
    val outgoing: List<QbotConversationItem> = emptyList(),
    val sendRequest: Long = 0L,
    val locatingUnread: Boolean = false,
    val unreadFocusId: String? = null,
    val exchangeFocus: QbotExchangeAnchor? = null,
    val positioningExchange: Boolean = false,
    val profile: QbotProfileResponse? = null,
    val botStatus: String? = null,
    val activity: QbotActivity = QbotActivity(),
    val avatarActivity: String? = null,
    val cardDrafts: Map<String, Map<String, JsonElement>> = emptyMap(),
) {
    /** How many of the conversation's items are tasks (TaskCountWatcher expands the task panel when it grows). */
    val taskCount: Int get() = items.count { it.item.kind == "task" }
}

/** When the conversation last had activity of its own: the count of its local sends ([sendRequest]), as the scroll to the latest item after a send follows it (LocalSendScrollCoroutine). */
val QbotConversationState.lastActivityAt: Long get() = sendRequest

/**
 * The state with [targetItemId] as the item an unread jump located (QbotOpenTask, mode 0): its [unreadFocusId], the
 * jump done (a guess: the state holds the target under that name).
 */
fun QbotConversationState.copy(targetItemId: String?): QbotConversationState =
    copy(unreadFocusId = targetItemId, locatingUnread = false)

// What the list's viewport (DeferredAction2 kind 2) reads of the state before it lets
// the list page: a page loading or refreshing, a send queued, an item streaming, a jump being positioned (read as the
// list's edit, a guess), and the older and newer pages the window can jump to.
val QbotConversationState.isLoading: Boolean get() = loadingPage || refreshing
val QbotConversationState.isSending: Boolean get() = outgoing.isNotEmpty()
val QbotConversationState.isStreaming: Boolean get() = items.any { it.item.isStreaming }
val QbotConversationState.isEditing: Boolean get() = locatingUnread || positioningExchange
val QbotConversationState.canJumpUp: Boolean get() = hasOlder
val QbotConversationState.canJumpDown: Boolean get() = hasNewer
