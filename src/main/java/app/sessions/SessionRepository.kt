package app.sessions

import app.account.AccountApi
import app.model.ConversationThread
import app.model.OutgoingUserMessage
import app.model.SessionScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The sessions of the signed-in account as one list, read and written one call at a time: each
 * member holds [mutex] while it asks the account's conversation repository ([AccountApi]). Its
 * continuation frames (app.session2's ResumeContinuation L/M/N/O bases and P) keep the mutex, the
 * session id and the title across their suspensions.
 */
class SessionRepository(private val accountApi: AccountApi) {
    val mutex = Mutex()

    /** The sessions of [scope]; none when the account has no list for it. */
    suspend fun fetchSessionList(scope: SessionScope?, sessionId: String?, title: String?): List<ConversationThread> =
        mutex.withLock { accountApi.loadThreads(scope ?: SessionScope.Default).orEmpty() }

    /** The home list's sessions. */
    suspend fun fetchFeed(scope: SessionScope?): List<ConversationThread> = fetchSessionList(scope, null, null)

    /** One session as the service answers it. */
    suspend fun fetchSessionDetail(sessionId: String?, title: String?): ConversationThread =
        mutex.withLock { accountApi.fetchConversationConfig(requireNotNull(sessionId)) }

    /** Saves the session's new title. */
    suspend fun saveSession(sessionId: String?, title: String?): ConversationThread =
        mutex.withLock { accountApi.renameSession(requireNotNull(sessionId), requireNotNull(title)) }

    /** Starts a session with its first message in [environmentId]. */
    suspend fun createSession(message: OutgoingUserMessage?, environmentId: String?, model: String?, title: String?): ConversationThread =
        mutex.withLock { accountApi.createConversation(requireNotNull(message), environmentId) }
}
