package app.session2

import app.account.AccountApi
import app.model.ConversationThread
import app.model.OutgoingUserMessage
import app.model.RemoteEnvironment

/**
 * One conversation's session as the conversation cache reads and starts it, over the account's
 * conversation repository ([AccountApi]): a load answers the cached session first and the service's
 * when none is cached; a reload always asks the service. Its continuation frames (app.session2's
 * Load/Reload/Resume/Restore/Recover/Start/Create/Setup/ApplySettings continuations) keep the
 * session id, the cache lease and the history scope across their suspensions.
 */
class ConversationRepository(private val accountApi: AccountApi) {
    suspend fun loadSession(sessionId: String?): ConversationThread =
        accountApi.loadCachedConversation(requireNotNull(sessionId)) ?: reloadSession(sessionId)

    suspend fun reloadSession(sessionId: String?): ConversationThread = accountApi.fetchConversationConfig(requireNotNull(sessionId))

    suspend fun resumeSession(sessionId: String?): ConversationThread = loadSession(sessionId)

    /** The cached session; [force] reads it from the service instead. */
    suspend fun restore(sessionId: String?, eventId: String?, lease: Any?, scope: Any?, force: Boolean): ConversationThread =
        if (force) reloadSession(sessionId) else loadSession(sessionId)

    suspend fun startSession(message: OutgoingUserMessage?, environmentId: String?, title: String?): ConversationThread {
        val created = accountApi.createConversation(requireNotNull(message), environmentId)
        return if (title.isNullOrBlank() || title == created.title) created else accountApi.renameSession(created.id, title)
    }

    suspend fun createSession(message: OutgoingUserMessage?, environmentId: String?, projectId: String?, title: String?, createdAt: Long, model: String?): ConversationThread =
        startSession(message, environmentId, title)

    /** Sets the session's title and visibility where given, then reads it back from the service. */
    suspend fun setupSession(sessionId: String?, environment: RemoteEnvironment?, title: String?, permissionMode: String?, hidden: Boolean?, extra: Any?): ConversationThread {
        val id = requireNotNull(sessionId)
        if (!title.isNullOrBlank()) accountApi.renameSession(id, title)
        if (!permissionMode.isNullOrBlank()) accountApi.updatePermissionMode(id, permissionMode)
        if (hidden != null) accountApi.updateHidden(id, hidden)
        return reloadSession(id)
    }

    suspend fun applySettings(sessionId: String?, thread: ConversationThread?, permissionMode: String?, hidden: Boolean?): ConversationThread =
        setupSession(sessionId ?: thread?.id, null, null, permissionMode, hidden, null)

    companion object {
        /** The session of [repository] read again from the service after its cached copy failed. */
        @JvmStatic
        suspend fun recoverSession(repository: ConversationRepository, sessionId: String?, record: Any?, lease: Any?): ConversationThread =
            repository.reloadSession(sessionId)
    }
}
