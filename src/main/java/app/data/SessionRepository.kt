package app.data

import app.session2.SessionCreateTask
import app.account.AccountApi
import app.account.ConfigProvider
import app.account.SecondaryApi
import app.auth3.AppEnvironmentState
import app.cache2.AppCacheManager
import app.cache2.ArtifactCache
import app.cache2.ArtifactFiles
import app.cache2.CacheSession
import app.cache2.ConversationDao
import app.cache.entity.ConversationEventRecord
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.data.repositories.SessionEventDTO
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.feedback.ApiService
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import app.feedback.NetworkConnectivityMonitor
import app.model.ApprovalPayload
import app.model.ArtifactCacheLease
import app.model.ArtifactFileRequest
import app.model.ArtifactListResult
import app.model.ArtifactLocalFile
import app.model.ArtifactPage
import app.model.CommandResult
import app.model.ComposerQueueRequest
import app.model.ConversationFileUploadConfig
import app.model.ConversationFileUploadRequest
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.LogicalProjectGroupsPage
import app.model.LogicalProjectGroupsQuery
import app.model.OutgoingFileAttachment
import app.model.OutgoingUserMessage
import app.model.PendingRequest
import app.model.PermissionDecision
import app.model.RemoteSessionQuery
import app.model.ScopeNone
import app.model.SessionScope
import app.model.SessionSort
import app.model.SortOrder
import app.model.StreamSession
import app.session2.CacheRefreshSuspend
import app.session2.ChatMonitor
import app.session2.fetchLocalSessionPage
import app.session2.ConversationThreadLoader2
import app.session2.DatabaseWriteContinuation
import app.session2.LogicalGroupLoader
import app.session2.RemoteFileApi
import app.session2.RemoteFileUploader
import app.session2.syncEntriesCoroutine
import app.session2.ConversationRevisionSyncCoroutine
import app.session2.CollectFlowCoroutine
import app.session2.PageGapReconciler
import app.session2.ResolveSessionSourceCoroutine
import app.session2.TaskSyncer
import app.session2.UploadCoroutine
import app.session2.SessionEventsPageLoader
import app.session2.collectSessionEvents
import app.session2.ArtifactDownloader
import app.session2.ArtifactFileCache
import app.session2.PartialDownload
import app.session2.CatalogLeaseManager
import app.session2.ControlRequestClient
import app.session2.ConversationRepository3
import app.session2.SessionEventsLoader
import app.session2.RemoteGatewayClient
import app.session2.SESSION_LIST_PATH
import app.session2.Unauthenticated
import app.session2.VoiceSessionStarter
import app.session2.loadSessions
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.alnevio.mobile.data.repositories.ConversationSupport
import com.alnevio.mobile.data.repositories.PublishedSiteResponse
import com.alnevio.mobile.data.repositories.SetSessionPinnedRequest
import com.alnevio.mobile.data.repositories.UpdateSessionTitleRequest
import com.alnevio.mobile.data.repositories.SessionEventsResponse
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.squareup.moshi.Moshi
import java.io.File
import java.io.IOException
import okhttp3.coroutines.executeAsync
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The conversation repository of the signed-in account, AccountApi's implementer (graph key 110,
 * with the arguments that key passes). Commands to a session (messages, composer queue, interrupts,
 * permission answers, permission mode, model, plan mode) go out as session events through the control request client; message
 * pages are the session's stored events read back through the session parser, thread lists the home list's
 * session pages; archiving goes through the session service; artifact files come from the account's artifact cache.
 */
class SessionRepository(
    private val remoteSessions: RemoteSessionRepository,
    private val cacheManager: AppCacheManager,
    private val artifactCache: ArtifactCache,
    private val debugSettings: AppEnvironmentState,
    private val moshi: Moshi,
    private val cacheSession: CacheSession,
    private val networkMonitor: NetworkConnectivityMonitor,
    private val conversationSource: ConfigProvider,
    private val catalogLeases: CatalogLeaseManager,
    private val conversationIndex: SecondaryApi,
    private val remoteTaskApi: RemoteGatewayClient,
    private val controlRequests: ControlRequestClient,
) : AccountApi {
    private val artifactFiles = ArtifactFileCache(artifactCache) { networkMonitor.isConnected() }

    /** Voice input is offered: [openVoiceSession] opens the speech socket. */
    override fun isAvailable(): Boolean = true

    /** The session as the session service answers it (`GET /api/v1/remote/sessions/{id}`), read as a thread. */
    override suspend fun fetchConversationConfig(conversationID: String): ConversationThread {
        val session = controlRequests.authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        return gatewayGet(emptyList(), conversationID, emptyMap(), ControlSessionDTO::class.java).toSummary(session.user.id, null)
            .also { cacheConversation(it.id, it, emptyList()) }
    }

    /**
     * `POST /api/v1/remote/sessions` as the [SessionCreateTask] builds it (title, device context, the
     * message as the last event, attachments not uploaded as resources); the callers hand no environment (only an id,
     * null on every built path), so none is passed. The answer read as a thread and cached.
     */
    override suspend fun createConversation(task: OutgoingUserMessage, environmentId: String?): ConversationThread {
        val session = controlRequests.authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        return SessionCreateTask(remoteSessions, session, null, emptyList(), task, null, null, null, null).create()
            .also { cacheConversation(it.id, it, emptyList()) }
    }

    override suspend fun loadMessages(conversationID: String, afterSequence: Int?, limit: Int, order: SortOrder): ConversationMessagePage {
        val query = linkedMapOf("order" to order.value, "limit" to limit.toString())
        afterSequence?.let { query["after_sequence_num"] = it.toString() }
        val response = gatewayGet(listOf("events"), conversationID, query, SessionEventsResponse::class.java)
        // The newest page (descending, from the top) marks where the cached run of events begins.
        if (order == SortOrder.DESC && afterSequence == null) {
            onAccountCache(PageGapReconciler(conversationID, response.data.minOfOrNull { it.sequenceNum })::reconcile)
        }
        cacheConversation(conversationID, null, response.data)
        // The page is checked against the reader and the session, its events observed,
        // and mapped by SessionEventsPageLoader.
        val reader = controlRequests.authSessionStore.currentSession?.user?.id.orEmpty()
        return SessionEventsPageLoader(remoteSessions, reader, conversationID, afterSequence, null, "conversation").mapEvents(response).messagePage
    }

    /**
     * The conversation as the signed-in account's conversation cache holds it, with the messages of its cached
     * events; null when it is not cached (or no cache is open for the account).
     */
    override suspend fun loadCachedConversation(conversationID: String): ConversationThread? = onAccountCache { dao ->
        val row = dao.getThread(conversationID) ?: return@onAccountCache null
        // The cached events read back and paged by SessionEventsCollector.
        val records = dao.getEvents(conversationID)
        val page = records.collectSessionEvents(false, records.size, null, eventRows, dao)
        ConversationCacheRows.thread(row).withMessages(page.messages)
    }

    /**
     * Keeps the session's [thread] row and its stored [events] (the ephemeral ones left out) in the account's
     * conversation cache; events of a session whose row is not cached are not kept.
     */
    private suspend fun cacheConversation(conversationID: String, thread: ConversationThread?, events: List<SessionEventDTO>) {
        onAccountCache { dao ->
            if (thread == null && dao.getThread(conversationID) == null) return@onAccountCache
            @Suppress("UNCHECKED_CAST")
            val rows = SessionEventsLoader(eventRows, events, conversationID).load() as List<ConversationEventRecord>
            // The thread row keeps what the cache already knew of it (ResolveSessionSourceCoroutine).
            thread?.let { ResolveSessionSourceCoroutine(it, threadMonitor).run(dao) }
            // The row's latest sequence moves on only when the events reach past it.
            val newest = rows.maxOfOrNull { it.sequenceNumber }?.takeIf { it > (dao.getThread(conversationID)?.latestSequenceNumber ?: 0) }
            ConversationRevisionSyncCoroutine(conversationID, rows, newest != null, newest).invokeSuspend(dao)
        }
    }

    // The thread cache write of the conversation sync (CacheSnapshotWriter).
    override suspend fun saveThreadCache(thread: ConversationThread, latestSequenceNumber: Int?, latestEventId: String?, answeredRequestIds: Set<String>) {
        // The thread row with the sync's sequence and event id, and its answered requests.
        onAccountCache { dao -> syncEntriesCoroutine(dao, threadMonitor, thread.threadId, thread, latestSequenceNumber, latestEventId, answeredRequestIds) }
    }

    /** The guard of the conversation cache's thread rows. */
    private val threadMonitor = ChatMonitor()

    /** The event rows the conversation cache keeps of a session ([SessionEventsLoader] runs in it). */
    private val eventRows = ConversationRepository3()

    /** Runs [block] on the conversation cache of the signed-in account; null when none is open for it or it fails. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> onAccountCache(block: suspend (ConversationDao) -> T): T? {
        val userId = controlRequests.authSessionStore.currentSession?.user?.id ?: return null
        val lease = cacheManager.activeSession()?.takeIf { it.accountHash == ArtifactFiles.shortSha256(userId) } ?: return null
        return try {
            cacheManager.runLeasedOnSession(lease) { block(it.conversationDao()) } as T?
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            AppLogger.log(LogLevel.WARN, "Alnevio.Cache", "conversation_cache result=failure error_type=${cause.javaClass.simpleName}")
            null
        }
    }

    /** The newest [limit] events' messages, newest first; null when the session has no events yet. */
    override suspend fun loadLatestMessages(limit: Int, conversationId: String): ConversationMessagePage? =
        gatewayGet(listOf("events"), conversationId, mapOf("order" to SortOrder.DESC.value, "limit" to limit.toString()), SessionEventsResponse::class.java)
            .takeIf { it.data.isNotEmpty() }?.let { messagePage(conversationId, it) }

    /** The messages of [count] events from sequence [start] on; null when none is there yet. */
    override suspend fun loadRange(sessionID: String, start: Int, count: Int): ConversationMessagePage? {
        val query = mapOf("order" to SortOrder.ASC.value, "limit" to count.toString(), "after_sequence_num" to (start - 1).toString())
        return gatewayGet(listOf("events"), sessionID, query, SessionEventsResponse::class.java)
            .takeIf { it.data.isNotEmpty() }?.let { messagePage(sessionID, it) }
    }

    /** The first page of the home list for [scope], newest first; null while nobody is signed in. */
    override suspend fun loadThreads(scope: SessionScope): List<ConversationThread>? {
        val userId = controlRequests.authSessionStore.currentSession?.user?.id ?: return null
        val query = RemoteSessionQuery(scope, SessionSort.DATE)
        val page = remoteSessions.loadSessions(query, SESSION_LIST_PATH, userId)
        // Under the account's desktop source the page's rows and its list window are
        // written in one transaction (UploadCoroutine); without one only the rows.
        val desktop = conversationSource.currentSource()
        onAccountCache { dao ->
            if (desktop != null) UploadCoroutine(page, query, threadMonitor, desktop)(dao)
            else TaskSyncer.syncPendingTasks(dao, page.threads, System.currentTimeMillis(), null, null)
        }
        cacheWrites.launch { routeCloudThreads(page.threads) }
        return page.threads
    }

    // Each cloud session the list shows (the environment sheet's scope too) is routed to
    // its service once per routing scope: ChatMonitor.loadConversation over CloudRouter.discoverService, which runs
    // CloudDiscoveryJob for a session the router has not seen. A failed discovery only leaves the route unknown.
    private suspend fun routeCloudThreads(threads: List<ConversationThread>) {
        threads.filter { it.isCloud }.forEach { thread ->
            try {
                threadMonitor.loadConversation(remoteTaskApi, thread.id)
            } catch (cause: CancellationException) {
                throw cause
            } catch (_: Exception) {
            }
        }
    }

    /**
     * The cached rows of [scope] (ConversationThreadLoader2) under the account's desktop source; null with no source
     * stored yet, or nothing cached.
     */
    override suspend fun loadCachedThreads(scope: SessionScope): List<ConversationThread>? {
        val desktop = conversationSource.currentSource()?.takeIf { it.isSupported() } ?: return null
        // The list's unfiltered scope is the loader's ScopeNone (every source).
        val cacheScope = if (scope == SessionScope.None) ScopeNone else scope
        // The home list's session window (the last fetched page's order, UploadCoroutine)
        // is read first (SessionListCoroutine); without a window for the query, the source's cached rows.
        return onAccountCache { dao ->
            threadMonitor.fetchLocalSessionPage(dao, RemoteSessionQuery(scope, SessionSort.DATE), desktop)?.threads
                ?: ConversationThreadLoader2(cacheScope, desktop, threadMonitor).invoke(dao)
        }
    }

    // The grouped list's page kept in the account's conversation cache.
    /**
     * Writes a fetched page of logical project groups to the account's conversation cache under [scopeKey]
     * (DatabaseWriteContinuation: a device-grouped page through ProjectSyncCoroutine, the groups' threads, the group and
     * member rows in one transaction, each group's order, one write at a time; any other page clears the scope's groups).
     */
    suspend fun cacheProjectGroups(page: LogicalProjectGroupsPage, scopeKey: String) {
        onAccountCache { dao -> DatabaseWriteContinuation(page, scopeKey, threadMonitor).run(dao) }
    }

    // The grouped list's cached page read back (LogicalGroupLoader).
    /**
     * The logical project groups of [query] as the last fetch cached them, under the account's desktop source (its
     * threads filtered by it as the list's are); null with no source stored yet, or nothing cached for the query.
     */
    suspend fun loadCachedProjectGroups(query: LogicalProjectGroupsQuery): LogicalProjectGroupsPage? {
        val desktop = conversationSource.currentSource()?.takeIf { it.isSupported() } ?: return null
        return onAccountCache { dao -> LogicalGroupLoader(threadMonitor, query.scope, query.onlineOnly, desktop).load(dao) }
    }

    /** The session service answers an archive with no body, so no thread comes back. */
    override suspend fun archiveSession(sessionID: String): ConversationThread? {
        remoteSessions.archiveSession(sessionID)
        return null
    }

    /** DELETE /api/v1/remote/sessions/{id}; the session's cached thread row goes with it. */
    override suspend fun deleteSession(sessionID: String) {
        remoteSessions.deleteSession(sessionID)
        onAccountCache(CollectFlowCoroutine(sessionID))
    }

    /** PATCH /api/v1/remote/sessions/{id} with the new title ([UpdateSessionTitleRequest]). */
    override suspend fun renameSession(sessionID: String, title: String): ConversationThread =
        patchSession(sessionID, moshi.adapter(UpdateSessionTitleRequest::class.java).toJson(UpdateSessionTitleRequest(title)))

    /** PATCH /api/v1/remote/sessions/{id} with the pin flag ([SetSessionPinnedRequest]). */
    override suspend fun setThreadPinned(sessionID: String, pinned: Boolean): ConversationThread =
        patchSession(sessionID, moshi.adapter(SetSessionPinnedRequest::class.java).toJson(SetSessionPinnedRequest(pinned)))
            .also { thread -> cacheWrites.launch { onAccountCache { dao -> CacheRefreshSuspend(dao, sessionID, thread) } } }

    /** Runs the cache write that follows a pin's answer, so the answer goes back to the list without waiting on it. */
    private val cacheWrites = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private suspend fun patchSession(sessionID: String, body: String): ConversationThread {
        val session = controlRequests.authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        return remoteTaskApi.send(
            SESSION_LIST_PATH, "PATCH", remoteTaskApi.endpointConfig.getApiBaseUrl(), session.accessToken, emptyMap(),
            listOf(sessionID), body, mapOf(RemoteGatewayClient.USER_ID_HEADER to session.user.id, "Content-Type" to "application/json"),
            ControlSessionDTO::class.java,
        ).toSummary(session.user.id, null)
    }

    /** Stopping a conversation interrupts its running turn. */
    override suspend fun stopConversation(conversationID: String) {
        controlRequests.interrupt(conversationID, null)
    }

    /**
     * A guess: the permission mode goes out as a `set_permission_mode` control request carrying the mode, in the
     * shape of the `set_plan_mode` one below.
     */
    override suspend fun updatePermissionMode(sessionID: String, mode: String) {
        postControlRequest(sessionID, UUID.randomUUID().toString(), mapOf("subtype" to "set_permission_mode", "mode" to mode))
    }

    /** The plan flag goes out as a `set_plan_mode` control request, as a new session's first event sends it. */
    override suspend fun updateHidden(sessionID: String, hidden: Boolean) {
        postControlRequest(sessionID, UUID.randomUUID().toString(), mapOf("subtype" to "set_plan_mode", "active" to hidden))
    }

    /** Posts [request] to [sessionID] as a `control_request` event under [requestId], for the signed-in account. */
    private suspend fun postControlRequest(sessionID: String, requestId: String, request: Map<String, Any?>): CommandResult {
        val session = controlRequests.authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        val payload = mapOf(
            "type" to "control_request",
            "request_id" to requestId,
            "request" to request,
            "uuid" to "control-request:$requestId"
        )
        return controlRequests.postEvent(sessionID, session.user.id, session.accessToken, "control_request", payload)
    }

    /**
     * A guess: the model switch goes out as a `set_model` control request carrying the model under the caller's
     * request id (the switch's record waits on that id), in the shape of the `set_plan_mode` one above.
     */
    override suspend fun switchModel(sessionID: String, modelName: String, requestID: String) {
        postControlRequest(sessionID, requestID, mapOf("subtype" to "set_model", "model" to modelName))
    }

    override suspend fun submitDecision(sessionId: String, requestId: String, action: PermissionDecision): CommandResult =
        controlRequests.respondToPermission(sessionId, requestId, action, null)

    override suspend fun sendMessage(threadID: String, message: OutgoingUserMessage): CommandResult =
        controlRequests.sendUserMessage(threadID, message)

    /**
     * A guess: the error action goes out as a `continue_with_credits` control request carrying
     * the turn and language, in the shape of the `set_plan_mode` one above; the request's id keeps it sent once.
     */
    override suspend fun sendErrorAction(sessionID: String, request: PendingRequest): CommandResult =
        postControlRequest(
            sessionID, request.requestID,
            mapOf("subtype" to "continue_with_credits", "turn_id" to request.turnID, "language" to request.language),
        )

    override suspend fun sendOperation(sessionID: String, request: ComposerQueueRequest): CommandResult =
        controlRequests.sendQueueRequest(sessionID, request)

    /**
     * POSTs the file's bytes to `/api/v1/remote/files` (no file shows the upload's path: it is written beside the
     * sessions' prefix), with its name, type and purpose as query; the reply's `file_id` names the attachment.
     */
    override suspend fun uploadFile(request: ConversationFileUploadRequest, config: ConversationFileUploadConfig): OutgoingFileAttachment {
        // A file for a remote environment is prepared there (RemoteFileUploader).
        request.remoteTarget?.let { target ->
            return RemoteFileUploader.prepareRemoteFile(request, target, RemoteFileApi(remoteSessions.apiClient)) { prepared, attachment ->
                AppLogger.log(LogLevel.INFO, "Alnevio.Network", "remote_file_prepare state=attached environment=${prepared.environmentID} file_id=${attachment.fileID}")
            }
        }
        val bytes = withContext(Dispatchers.IO) { request.contentProvider.openStream().use { it.readBytes() } }
        val query = mapOf("filename" to request.filename, "purpose" to request.purpose, "provider" to config.provider)
        val url = RemoteGatewayClient.buildUrl(remoteTaskApi.endpointConfig.getApiBaseUrl(), UPLOAD_PATH, query, emptyList())
        val reply = JSONObject(postBytes(url, bytes.toRequestBody(request.resolveMimeType().toMediaType())))
        return OutgoingFileAttachment(
            reply.getString("file_id"), request.filename, request.resolveMimeType(), bytes.size.toLong(), config.mountPathPrefix,
        )
    }

    /** POSTs the message's uploaded files to `.../sessions/{id}/files` (written beside `.../artifacts`), each under its storage path. */
    override suspend fun uploadAttachments(threadId: String, attachments: List<OutgoingFileAttachment>, config: ConversationFileUploadConfig) {
        val files = JSONArray()
        for (file in attachments) {
            files.put(JSONObject().put("file_id", file.fileID).put("filename", file.filename).put("mime_type", file.mimeType)
                .put("mount_path", file.copy(mountPathPrefix = config.mountPathPrefix).buildStoragePath()))
        }
        val url = RemoteGatewayClient.buildUrl(remoteTaskApi.endpointConfig.getApiBaseUrl(), SESSION_LIST_PATH, emptyMap(), listOf(threadId, "files"))
        postBytes(url, JSONObject().put("files", files).toString().toRequestBody("application/json".toMediaType()))
    }

    /** POSTs [body] to [url] with the signed-in credential; the reply's text. */
    private suspend fun postBytes(url: String, body: RequestBody): String {
        val session = controlRequests.authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        val headers = remoteTaskApi.buildHeaders(session.user.id, session.accessToken, emptyMap())
        val call = ApiService.buildRequest(url, headers).newBuilder().post(body).build()
        val response = try {
            remoteTaskApi.httpClient.httpClient.newCall(call).executeAsync()
        } catch (e: IOException) {
            throw TransportException(e)
        }
        return response.use {
            if (!it.isSuccessful) throw UnexpectedStatusException(it.code)
            withContext(Dispatchers.IO) { it.body.string() }
        }
    }

    override suspend fun interruptSend(sessionID: String, eventID: String?): CommandResult =
        controlRequests.interrupt(sessionID, eventID)

    /** The speech socket (`/api/v2/service/ws/asr` on the inference base URL), opened with no polish context. */
    override suspend fun openVoiceSession(conversationID: String?, language: String?): StreamSession =
        VoiceSessionStarter(remoteSessions, language, "").start()

    /**
     * The artifact cache lease of the signed-in account: its user id's short hash, in the cache
     * session's current epoch. It is kept until the session closes it (which moves the epoch on).
     */
    override fun activeCacheScope(): ArtifactCacheLease? {
        val userId = cacheSession.currentUserProvider.get().currentSession?.user?.id ?: return null
        synchronized(cacheSession.lock) {
            val scopeHash = ArtifactFiles.shortSha256(userId)
            cacheSession.snapshot?.takeIf { it.getScopeHash() == scopeHash }?.let { return it }
            return ArtifactCacheLease(scopeHash, cacheSession.epoch).also { cacheSession.snapshot = it }
        }
    }

    /** The session service's artifact list page from [offset]; its pages hold [ArtifactPage.LIMIT] files, which [limit] may not pass. */
    override suspend fun loadPublishedSite(siteId: String): PublishedSiteResponse =
        remoteSessions.publishedSite(siteId)

    override suspend fun loadArtifacts(sessionID: String, offset: Int, limit: Int): ArtifactListResult {
        require(limit in 1..ArtifactPage.LIMIT) { "artifact pages hold 1 to ${ArtifactPage.LIMIT} files, not $limit" }
        return remoteSessions.listArtifacts(sessionID, ArtifactPage(offset))
    }

    /**
     * A fresh cached file, or one being validated, or a stale one while offline, from the account's
     * artifact cache; a file the cache can't serve is downloaded into it ([downloadArtifact]).
     */
    override suspend fun loadFile(request: ArtifactFileRequest): ArtifactLocalFile =
        checkNotNull(artifactFiles.getArtifact(request) { file, destination, _ -> downloadArtifact(file, destination) })

    /**
     * The bytes of the session's file [request] into [destination] through [ArtifactDownloader]: GET
     * `/api/v1/remote/sessions/{id}/artifacts/content?path=` with the signed-in credential. No file shows the
     * artifact download's path; it is written beside the artifact list's (`.../artifacts`), and the stand-in serves it.
     */
    private suspend fun downloadArtifact(request: ArtifactFileRequest, destination: File): PartialDownload {
        val session = controlRequests.authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        val sessionID = checkNotNull(request.sessionID) { "An artifact download needs its session" }
        val url = RemoteGatewayClient.buildUrl(
            remoteTaskApi.endpointConfig.getApiBaseUrl(), SESSION_LIST_PATH, mapOf("path" to request.sourcePath), listOf(sessionID, "artifacts", "content"),
        )
        val headers = remoteTaskApi.buildHeaders(session.user.id, session.accessToken, emptyMap())
        val response = try {
            remoteTaskApi.httpClient.httpClient.newCall(ApiService.buildRequest(url, headers)).executeAsync()
        } catch (e: IOException) {
            throw TransportException(e)
        }
        if (!response.isSuccessful) response.use { throw UnexpectedStatusException(it.code) }
        return ConversationSupport.downloadArtifactToFile(response, destination)
    }

    /** GETs the session's [segments] through the session gateway with the signed-in credential. */
    private suspend fun <T : Any> gatewayGet(segments: List<String>, sessionID: String, query: Map<String, String>, type: Class<T>): T {
        val session = controlRequests.authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        return remoteTaskApi.send(
            SESSION_LIST_PATH, "GET", remoteTaskApi.endpointConfig.getApiBaseUrl(), session.accessToken, query,
            listOf(sessionID) + segments, null, mapOf(RemoteGatewayClient.USER_ID_HEADER to session.user.id), type,
        )
    }

    /**
     * A page of stored events, each read by the session's stream parser as the stream reads it: the
     * messages in sequence order, answered requests, tool results, background task updates, the newest
     * metadata and plan snapshot of each kind, and the paging the service reported.
     */
    private fun messagePage(sessionID: String, response: SessionEventsResponse): ConversationMessagePage =
        ConversationSupport.buildTimelineState(response.data, response.hasMore, response.nextAfterSequenceNum, sessionID, moshi)

    /**
     * The prompt's control response with the answers under `payload.answers` (where the session's event
     * parser reads an ask-user reply, `response.response.payload.answers`).
     */
    override suspend fun submitAnswer(sessionId: String, requestId: String, answers: Map<String, String>): CommandResult {
        val session = controlRequests.authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        return controlRequests.sendControlResponse(
            sessionId, session.user.id, session.accessToken, requestId, mapOf("payload" to mapOf("answers" to answers)), "ask_user", "answer",
        )
    }

    /** A dismissed prompt's control request is cancelled (`control_cancel_request`, which the event parser reads as answered). */
    override suspend fun dismissAskUser(sessionId: String, requestId: String): CommandResult =
        controlRequests.cancelControlRequest(sessionId, requestId)

    /** The approval answered with the cancel outcome, its feedback beside it. */
    override suspend fun cancelApproval(sessionId: String, requestId: String, payload: ApprovalPayload): CommandResult =
        controlRequests.respondToPermission(sessionId, requestId, PermissionDecision.CancelDecision, payload.feedback)

    override suspend fun submitApproval(
        sessionId: String, requestId: String, decision: PermissionDecision, suggestPermissionUpdates: String?,
    ): CommandResult = controlRequests.respondToPermission(sessionId, requestId, decision, suggestPermissionUpdates)

    /**
     * POSTs the read position to `.../sessions/{id}/read` (no file shows the mark-read path of a session: it is
     * written beside `.../files` and `.../artifacts`), as the event's uuid or its sequence number.
     */
    override suspend fun markReadByUuid(sessionId: String, uuid: String) {
        postReadPosition(sessionId, JSONObject().put("event_uuid", uuid))
    }

    override suspend fun markReadBySeq(sessionId: String, seq: Int) {
        postReadPosition(sessionId, JSONObject().put("sequence_num", seq))
    }

    private suspend fun postReadPosition(sessionId: String, position: JSONObject) {
        val url = RemoteGatewayClient.buildUrl(remoteTaskApi.endpointConfig.getApiBaseUrl(), SESSION_LIST_PATH, emptyMap(), listOf(sessionId, "read"))
        postBytes(url, position.toString().toRequestBody("application/json".toMediaType()))
    }
}

/** The conversation file upload's path (no file shows it: written beside the sessions' prefix). */
private const val UPLOAD_PATH = "/api/v1/remote/files"
