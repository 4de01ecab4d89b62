package app.account

import app.model.ApprovalPayload
import app.model.ArtifactCacheLease
import app.model.ArtifactFileRequest
import app.model.ArtifactListResult
import app.model.ArtifactLocalFile
import app.model.CommandResult
import app.model.ComposerQueueRequest
import app.model.ConversationFileUploadConfig
import app.model.ConversationFileUploadRequest
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.OutgoingFileAttachment
import app.model.OutgoingUserMessage
import app.model.PendingRequest
import app.model.PermissionDecision
import app.model.SessionScope
import app.model.SortOrder
import app.model.StreamSession

/**
 * The conversation repository of the signed-in account (graph key 110): sessions, their messages,
 * uploads, voice input and artifact files. Written as its Kotlin callers read it, with only the
 * members they call; AccountApi.java in src/pending/java is the decompiled form of the same
 * interface (the member each one answers is named in its comment).
 */
interface AccountApi {
    /** Whether the service answers voice input (`isAvailable`). */
    fun isAvailable(): Boolean

    /** The conversation's thread, with its current and available models (`fetchSession`). */
    suspend fun fetchConversationConfig(conversationID: String): ConversationThread

    /**
     * Creates a session whose first event is [task], on the environment [environmentId] (none: the account's
     * default), and answers its thread (NewTaskCoroutine's `accessGate.createConversation`).
     */
    suspend fun createConversation(task: OutgoingUserMessage, environmentId: String?): ConversationThread

    /** One page of a conversation's messages after a sequence number, in [order] (`listSessions`). */
    suspend fun loadMessages(conversationID: String, afterSequence: Int?, limit: Int, order: SortOrder): ConversationMessagePage

    /** [loadMessages] under the name the turn fetches call it by. */
    suspend fun list(conversationID: String, afterCutoff: Int?, count: Int, order: SortOrder): ConversationMessagePage =
        loadMessages(conversationID, afterCutoff, count, order)

    /** The conversation with its messages as the account's conversation cache holds them; null when not cached. */
    suspend fun loadCachedConversation(conversationID: String): ConversationThread?

    /**
     * Keeps [thread]'s row in the account's conversation cache (the conversation sync's snapshot, CacheSnapshotWriter):
     * the row's cursor stays what its stored events give it.
     */
    suspend fun saveThreadCache(thread: ConversationThread, latestSequenceNumber: Int?, latestEventId: String?, answeredRequestIds: Set<String>)

    /** The newest [limit] messages of a conversation, with no cursor; null when none is stored (`loadAt`). */
    suspend fun loadLatestMessages(limit: Int, conversationId: String): ConversationMessagePage?

    /** The messages of a session from sequence [start], [count] at most; null when none is stored (`loadRange`). */
    suspend fun loadRange(sessionID: String, start: Int, count: Int): ConversationMessagePage?

    /** The threads of a home scope; null while the repository holds none for it yet. */
    suspend fun loadThreads(scope: SessionScope): List<ConversationThread>?

    /** The threads of a home scope as the account's conversation cache holds them; null when it holds none. */
    suspend fun loadCachedThreads(scope: SessionScope): List<ConversationThread>?

    /** Archives the session; the archived thread, when the server returns it (`archiveSession`). */
    suspend fun archiveSession(sessionID: String): ConversationThread?

    /** Deletes the session on the service (`deleteSession`). */
    suspend fun deleteSession(sessionID: String)

    /** Gives the session a new title; the session as the service answers it. */
    suspend fun renameSession(sessionID: String, title: String): ConversationThread

    /** Pins or unpins the session; the session as the service answers it. */
    suspend fun setThreadPinned(sessionID: String, pinned: Boolean): ConversationThread

    /** Stops the conversation's running turn (`cancelSession`). */
    suspend fun stopConversation(conversationID: String)

    /** Sends the session's permission mode (`update`). */
    suspend fun updatePermissionMode(sessionID: String, mode: String)

    /** Sends the session's hidden (plan) flag (`setFlag`). */
    suspend fun updateHidden(sessionID: String, hidden: Boolean)

    /** Asks the session to switch to another model (`updateToken`: session id, model name, request id). */
    suspend fun switchModel(sessionID: String, modelName: String, requestID: String)

    /** Stores [value] as the conversation's model setting (TranscriptFetchAction): a model switch, with a fresh request id when none is given. */
    suspend fun updateSetting(conversationID: String, value: String, requestID: String?) =
        switchModel(conversationID, value, requestID ?: java.util.UUID.randomUUID().toString())

    /** The conversation's settings as the server now holds them (TranscriptFetchAction reads its voice task model). */
    suspend fun loadSettings(conversationID: String): ConversationThread = fetchConversationConfig(conversationID)

    /** Answers a permission request of the session; the server's receipt (`respondToPermission`). */
    suspend fun submitDecision(sessionId: String, requestId: String, action: PermissionDecision): CommandResult

    /** Posts a user message to the thread; the server's receipt (`sendMessage`). */
    suspend fun sendMessage(threadID: String, message: OutgoingUserMessage): CommandResult

    /** Sends a failed turn's error action (continue with credits) to the session as a control request. */
    suspend fun sendErrorAction(sessionID: String, request: PendingRequest): CommandResult

    /** Posts one composer queue operation (add, edit, withdraw, steer, get) of the session; the server's receipt (`enqueueComposer`). */
    suspend fun sendOperation(sessionID: String, request: ComposerQueueRequest): CommandResult

    /** Uploads one file for a message and returns it as an attachment (`requestFileUpload`). */
    suspend fun uploadFile(request: ConversationFileUploadRequest, config: ConversationFileUploadConfig): OutgoingFileAttachment

    /**
     * Hands a message's uploaded [attachments] to the thread's session, under the storage paths
     * [config] mounts them at, before the message that names them is posted.
     */
    suspend fun uploadAttachments(threadId: String, attachments: List<OutgoingFileAttachment>, config: ConversationFileUploadConfig)

    /**
     * Asks the session's running turn to stop; [eventID] names the interrupt when the caller reports one
     * (`interruptSend`). The receipt's sequence number is the interrupt request's, which closes the latest user turn.
     */
    suspend fun interruptSend(sessionID: String, eventID: String?): CommandResult

    /** Opens the speech-recognition stream, for a conversation when one is given (`connectSession`). */
    suspend fun openVoiceSession(conversationID: String?, language: String?): StreamSession

    /** The artifact cache scope of the signed-in account; null without one. */
    fun activeCacheScope(): ArtifactCacheLease?

    /** One page of the session's artifact files, [limit] at most from [offset] on (`loadArtifacts`). */
    suspend fun loadArtifacts(sessionID: String, offset: Int, limit: Int): ArtifactListResult

    /** A published site's metadata by its id (`GET /api/v1/published-sites/{id}`, a guess). */
    suspend fun loadPublishedSite(siteId: String): com.alnevio.mobile.data.repositories.PublishedSiteResponse

    /** An artifact file, from the cache or the server as the request's policy allows (`listArtifactFiles`). */
    suspend fun loadFile(request: ArtifactFileRequest): ArtifactLocalFile

    /** Answers an ask-user prompt of the session: [answers] by question, sent as the prompt request's control response. */
    suspend fun submitAnswer(sessionId: String, requestId: String, answers: Map<String, String>): CommandResult

    /** Dismisses an ask-user prompt of the session unanswered: its control request is cancelled. */
    suspend fun dismissAskUser(sessionId: String, requestId: String): CommandResult

    /** Cancels (denies) a pending approval, with [payload]'s feedback beside the denial. */
    suspend fun cancelApproval(sessionId: String, requestId: String, payload: ApprovalPayload): CommandResult

    /** Answers a pending approval with [decision]; [suggestPermissionUpdates] rides along when given. */
    suspend fun submitApproval(sessionId: String, requestId: String, decision: PermissionDecision, suggestPermissionUpdates: String?): CommandResult

    /** Marks the session read up to the event whose uuid is [uuid]. */
    suspend fun markReadByUuid(sessionId: String, uuid: String)

    /** Marks the session read up to the event of sequence [seq]. */
    suspend fun markReadBySeq(sessionId: String, seq: Int)

    // Members its frames call.

    /** The thread under [cacheKey]: the cached conversation when one is held, else the service's (`loadThread`). */
    suspend fun loadThread(cacheKey: String): ConversationThread =
        loadCachedConversation(cacheKey) ?: fetchConversationConfig(cacheKey)
}
