package app.util

import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.session3.CachedDetailEntry

/** Where the conversation detail's sync reads its cache and fetches newer events. */
interface ConversationRepository2 {
    /** The thread as the server now has it (null when unchanged) and the events after [cursor]. */
    suspend fun fetchIncremental(thread: ConversationThread, cursor: Int?): Pair<ConversationThread?, ConversationMessagePage>

    /** The cached detail of [sessionId] holding at most [limit] messages, or null when none is cached. */
    suspend fun readCachedDetail(sessionId: String, limit: Int, metadataOnly: Boolean): CachedDetailEntry?
}

/** The live event stream closed under a reader. */
class StreamClosedException(message: String? = null) : java.io.IOException(message)
