package app.chat

import app.account.AccountApi
import app.model.ConversationThread
import app.model.ConversationThreadPage
import app.model.RemoteSessionQuery
import app.model.SessionScope
import app.model.VoiceHistoryConversation

// What PinnedTaskSync (the pinned task list's load) reads beside ChatViewModel.

/** The pinned task list of [scope] as PinnedTaskSync publishes it: its threads, voice conversations and order. */
data class PinnedTaskListState(
    val scope: SessionScope,
    val pinnedTaskThreads: List<ConversationThread>,
    val pinnedTaskVoiceConversations: List<VoiceHistoryConversation>,
    val orderedSessionIDs: List<String>,
    val error: String? = null,
)

/**
 * The account's cached page for [query] (its scope's stored rows), with only pinned rows when the query asks for
 * pinned ones; null when nothing of the scope is cached.
 */
suspend fun AccountApi.fetchConversationThreadsPage(query: RemoteSessionQuery): ConversationThreadPage? {
    val cached = loadCachedThreads(query.scope) ?: return null
    val rows = cached.filter { query.pinned != true || it.isPinned }.filter { it.isArchived == query.archivedOnly }
    return ConversationThreadPage(rows, false, rows.size, false)
}

/** Threads in the sidebar's order: the latest activity first. */
fun List<ConversationThread>.sortedForSidebar(): List<ConversationThread> = sortThreadsByActivity(this)

/** A failure as the list's error line words it, with the app's [strings]. */
fun describeError(error: Throwable, strings: (Int) -> String): String? = ErrorMapper.buildErrorDisplay(error, strings).message
