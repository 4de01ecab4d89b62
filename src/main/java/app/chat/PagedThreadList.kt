package app.chat

import app.model.ConversationThread
import app.model.SessionScope
import app.model.VoiceHistoryConversation
import kotlin.jvm.internal.Ref

/**
 * The task list's paged model that ChatViewModel.refreshThreads (RefreshThreadsJob.kt) merges a reloaded first page
 * into: its rows, voice rows and their order, the server's paging, the last load's error and the refreshing flag.
 * Written from the fields that frame reads and copies.
 */
internal data class PagedThreadsState(
    val threads: List<ConversationThread> = emptyList(),
    val voiceConversations: List<VoiceHistoryConversation> = emptyList(),
    val orderedIds: List<String> = emptyList(),
    val hasMore: Boolean = false,
    val nextOffset: Int = 0,
    val errorDisplay: ErrorMessage? = null,
    val isRefreshing: Boolean = false,
)

/**
 * The threads a refresh keeps in the list though its page may not hold them (ChatViewModel.threadFilter): those whose
 * screens are open and the selected one, as the list last held them. A guess from "Threads forced into the list for
 * this scope"; the scope is the refresh's own, whose list they come from.
 */
internal class ForcedThreadFilter(private val viewModel: ChatViewModel) {
    fun forcedThreads(scope: SessionScope, page: List<ConversationThread>): List<ConversationThread> {
        val ids = viewModel.openThreadIds + listOfNotNull(viewModel.currentKey())
        val known = viewModel.pagedState.value.threads + page
        return ids.mapNotNull { id -> known.firstOrNull { it.id == id } }.distinctBy { it.id }
    }
}

/** A thread that a web client runs (its origin "web"; a guess: no file says which threads are web ones). */
internal val ConversationThread.isWeb: Boolean get() = origin == "web"

/**
 * The tracked run of one paged-list refresh (RefreshListLambda hands it to the list's refresh coordinator):
 * ChatViewModel.refreshThreads for [refreshRequest] (the list's scope when none is asked), reporting through
 * [fallback].
 */
internal class RefreshThreadsJob(
    private val viewModel: ChatViewModel,
    private val generation: Int,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val refreshRequest: SessionScope?,
    private val fallback: Ref.ObjectRef<NextPageLoadResult>,
) : suspend () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        viewModel.refreshThreads(
            generation,
            coroutineScope,
            refreshRequest ?: viewModel.scopeState.value,
            fallback as Ref.ObjectRef<NextPageLoadResult?>,
        )
    }
}
