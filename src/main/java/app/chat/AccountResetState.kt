package app.chat

import app.model.ConversationThread
import app.model.SessionScope
import kotlinx.coroutines.flow.StateFlow

/** The home list's state as the account reset leaves it (ResettingCollector): no threads loaded. */
data class SessionListState(val threads: List<ConversationThread> = emptyList())

/** A session's detail state for [scope]; the account reset sets it to the empty scope. */
data class SessionDetailState(val scope: SessionScope)

/** A session's file list state for [scope]. */
data class SessionFilesState(val scope: SessionScope)

/** A session's log state for [scope]. */
data class SessionLogState(val scope: SessionScope)

/** A session's diff state for [scope]. */
data class SessionDiffState(val scope: SessionScope)

/** The user's favourite tasks: the pinned threads of the home list. */
class FavoriteThreads(private val threads: StateFlow<List<ConversationThread>>) {
    fun ids(): Set<String> = threads.value.filter { it.isPinned }.map { it.id }.toSet()
}
