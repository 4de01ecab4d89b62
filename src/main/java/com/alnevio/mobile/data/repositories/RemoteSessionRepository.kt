package com.alnevio.mobile.data.repositories

import app.feedback.ApiClient
import app.feedback.DecodingException
import app.chat.toSessionRecord
import app.model.ArtifactListItem
import app.model.ArtifactListResult
import app.model.ArtifactPage
import app.model.DeliveredArtifactFile
import app.model.PresentationStateParser
import app.session2.InvalidPreviewGrantResponseError
import app.session2.InvalidSessionIdError
import app.session2.SessionCredentialStore
import app.session2.sessionCoordinator
import app.telemetry.TelemetryPipeline
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import okhttp3.coroutines.executeAsync

/**
 * Remote sessions of the signed-in account on the app's service: archive and unarchive a session,
 * read a session's visualization snapshot, list its artifact files and ask for a sandbox preview grant. Requests go through
 * the app's [ApiClient]; answers are decoded with the DTOs' Moshi adapters.
 */
class RemoteSessionRepository(
    val apiClient: ApiClient,
    val moshi: Moshi,
    /** The signed-in account's credentials the speech socket signs with (the graph's session manager). */
    val credentialStore: SessionCredentialStore? = null,
    /** The telemetry the speech socket's span reports to. */
    val requestQueue: TelemetryPipeline? = null,
    /** The analytics the events of a read page are reported to (SessionEventsPageLoader, through [cacheStore]). */
    val eventTracker: app.telemetry.EventTracker? = null,
) {
    // What SessionEventsPageLoader reads a page of events through.
    /** The signed-in account's credentials, as the events page loader checks the page's owner against them. */
    val sessionStore2: SessionCredentialStore
        get() = checkNotNull(credentialStore) { "RemoteSessionRepository has no credential store" }

    /** Each event of a read page is observed here (its LLM request metric, when it carries one). */
    val cacheStore: app.session2.LlmRequestTelemetryRecorder by lazy {
        app.session2.LlmRequestTelemetryRecorder(eventTracker ?: object : app.telemetry.EventTracker {
            override fun track(event: String, properties: Map<String, Any?>) = Unit
            override fun trackWithSource(event: String, source: String, properties: Map<String, Any?>) = Unit
        })
    }

    /** The task completion tracker a page's events go to when the loader is handed a sink; none is handed yet. */
    internal var errorMapper: app.session2.CompletionTracker? = null

    // What the conversation stream's processor (SseEventProcessor) reads.
    /** The stream's connection state (its API client's session coordinator); each event attaches the routing it came over. */
    val sessionState = app.session2.SessionStreamState(apiClient.sessionCoordinator)

    /** The diagnostic log the stream's events are written to (the graph sets it). */
    internal var diagnosticLogger: app.diagnostics.DiagnosticLogger? = null
    internal val logger: app.diagnostics.DiagnosticLogger get() = checkNotNull(diagnosticLogger) { "RemoteSessionRepository has no diagnostic logger" }

    /** The Moshi the stream's events are decoded with. */
    val decodeContext: Moshi get() = moshi

    /** The highest event sequence number the stream delivered, per session. */
    val lastEventSeq = java.util.concurrent.ConcurrentHashMap<String, Int>()

    /** Each streamed event is observed as a read page's are. */
    val eventRecorder get() = cacheStore

    /** The signed-in account a live subscription is checked against. */
    val authRepository get() = sessionStore2

    /** Hears the decoded live events; none is set yet. */
    var liveEventListener: app.session2.LiveEventListener? = null

    val clock = app.message.cache.Clock()

    // What ConversationSseJob opens the stream through.
    /** The event-stream client the conversation stream connects with (the graph sets it, key 93). */
    lateinit var sessionStore: app.feedback.SseClient

    /** The signed-in account an auth failure of the stream is checked against ([app.session2.AuthErrorMapper]). */
    val coroutineContext get() = sessionStore2

    /** The HTTP client a request of ConversationSuspendLambda is run on (the API client's). */
    @JvmField val coroutineScope: okhttp3.OkHttpClient = apiClient.transport.httpClient

    // What the artifact prepare job (app.session2.prepareArtifactCoroutine) reads.
    /** The artifact prepare requests waiting for their control response on a session's stream. */
    val artifactPrepare = app.session2.ArtifactPrepareRepository()

    /** The stream cursor of each session (the highest sequence number delivered) a prepare listens from. */
    val pendingRequests get() = lastEventSeq

    /** The control requests a prepare is sent and cancelled through (the graph sets it, key 114). */
    lateinit var authClient: app.session2.ControlRequestClient

    /** The open spans of the stream's turns and worker requests. */
    val turnTracker by lazy { app.session2.TurnSpanTracker(checkNotNull(requestQueue) { "RemoteSessionRepository has no telemetry" }) }

    /** Archives the session: POST /api/v1/remote/sessions/{id}/archive. */
    suspend fun archiveSession(sessionId: String) {
        apiClient.executeWithBody("${sessionPath(sessionId)}/archive")
    }

    /** Takes the session out of the archive: POST /api/v1/remote/sessions/{id}/unarchive. */
    suspend fun unarchiveSession(sessionId: String) {
        apiClient.executeWithBody("${sessionPath(sessionId)}/unarchive")
    }

    /** Deletes the session: DELETE /api/v1/remote/sessions/{id}. */
    suspend fun deleteSession(sessionId: String) {
        apiClient.executeRequest(sessionPath(sessionId), "DELETE", null)
    }

    /** The stored HTML of one visualization: GET /api/v1/remote/sessions/{id}/visualizations/{visualizationId}. */
    suspend fun getVisualizationSnapshot(sessionId: String, visualizationId: String): VisualizationSnapshotResponse {
        val response = apiClient.executeRequest("${sessionPath(sessionId)}/visualizations/${pathSegment(visualizationId)}")
        return decode(response.body, VisualizationSnapshotResponse::class.java)
            ?: throw DecodingException(JsonDataException("Empty visualization snapshot"))
    }

    /**
     * A grant to open the session sandbox's [port] in a preview: POST /api/v1/remote/sandbox/preview-grants
     * with the session id and port; an answer that decodes to nothing is [InvalidPreviewGrantResponseError].
     */
    suspend fun requestPreviewGrant(sessionId: String, port: Int): SandboxPreviewGrantResponse {
        val body = moshi.adapter(SandboxPreviewGrantRequest::class.java).toJson(SandboxPreviewGrantRequest(pathSegment(sessionId), port))
        val response = apiClient.executeWithBody("/api/v1/remote/sandbox/preview-grants", body)
        return decode(response.body, SandboxPreviewGrantResponse::class.java) ?: throw InvalidPreviewGrantResponseError.INSTANCE
    }

    /**
     * One page of the session's artifact files: GET /api/v1/remote/sessions/{id}/artifacts with the page's offset
     * and limit, answered as [ArtifactListResponse]. Entries without a path are left out; the next page starts
     * after every entry the server sent.
     */
    suspend fun listArtifacts(sessionId: String, page: ArtifactPage): ArtifactListResult {
        val query = mapOf("offset" to page.offset.toString(), "limit" to ArtifactPage.LIMIT.toString())
        val response = apiClient.executeRequest("${sessionPath(sessionId)}/artifacts", query)
        val list = decode(response.body, ArtifactListResponse::class.java) ?: ArtifactListResponse()
        val items = list.data.mapNotNull { entry ->
            val path = entry.resolvePath() ?: return@mapNotNull null
            val record = DeliveredArtifactFile(
                path = path,
                fileID = entry.artifactID,
                deliveredName = entry.filename ?: entry.name,
                displayPathRaw = entry.displayPath,
                relativePath = entry.relativePath,
                kindRaw = entry.kind,
                mtime = entry.mtime?.toLong(),
                additions = entry.additions,
                deletions = entry.deletions,
                isNew = entry.isNew,
                sizeBytes = entry.sizeBytes ?: entry.size,
                mimeType = entry.mimeType ?: entry.mime ?: entry.contentType,
                groupKey = entry.group?.key,
                groupName = entry.group?.name,
                updatedAtEpochMs = entry.createdAt?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() },
            ).toSessionRecord()
            entry.kind?.let { record.copy(kind = PresentationStateParser.parse(it)) } ?: record
        }
        return ArtifactListResult(page.offset + list.data.size, items, list.hasMore)
    }

    // The members below are the ones whose continuation frames (app.session2) re-enter them; each
    // reads or writes the remote sessions through the same ApiClient, and answers the response body.

    /** The account's sessions grouped by project: GET /api/v1/remote/sessions?group_by=project. */
    suspend fun fetchGroupedSessions(cursor: String?, projectId: String?): String =
        apiClient.executeRequest("/api/v1/remote/sessions", listOfNotNull("group_by" to "project", cursor?.let { "cursor" to it }, projectId?.let { "project_id" to it }).toMap()).body

    /** One page of sessions after [cursor]. */
    suspend fun loadSessions(cursor: String?, environmentId: String?): String =
        apiClient.executeRequest("/api/v1/remote/sessions", listOfNotNull(cursor?.let { "cursor" to it }, environmentId?.let { "environment_id" to it }).toMap()).body

    /** The account's contacts, [limit] at a time from [cursor]. */
    suspend fun fetchContacts(query: String?, cursor: String?, limit: Int, sessionId: String?): String =
        apiClient.executeRequest("/api/v1/remote/contacts", listOfNotNull("limit" to limit.toString(), query?.let { "q" to it }, cursor?.let { "cursor" to it }, sessionId?.let { "session_id" to it }).toMap()).body

    /** One session's details: GET /api/v1/remote/sessions/{id}. */
    suspend fun loadSessionDetails(sessionId: String?): String = apiClient.executeRequest(sessionPath(sessionId.orEmpty())).body

    /** The canonical path of a session's file, from its parts: GET .../files/resolve. */
    suspend fun resolveCanonicalPath(sessionId: String?, path: String?, name: String?, payload: Any?, token: String?): String =
        apiClient.executeRequest("${sessionPath(sessionId.orEmpty())}/files/resolve", listOfNotNull(path?.let { "path" to it }, name?.let { "name" to it }).toMap()).body

    /** The owners of the avatars a session shows, in order of first appearance. */
    suspend fun collectAvatarOwners(sessionId: String?): Set<String> =
        Regex("\"owner_id\"\\s*:\\s*\"([^\"]+)\"").findAll(loadSessionDetails(sessionId)).mapTo(LinkedHashSet()) { it.groupValues[1] }

    /** Renames the session: PATCH /api/v1/remote/sessions/{id} with its new title. */
    suspend fun updateSessionTitle(sessionId: String?, title: String?): String =
        apiClient.executeRequest(sessionPath(sessionId.orEmpty()), "PATCH", moshi.adapter(Map::class.java).toJson(mapOf("title" to title))).body

    /** A download URL of one artifact file: GET .../artifacts/download-url. */
    suspend fun getArtifactDownloadUrl(sessionId: String?, path: String?, artifactId: String?, messageId: String?): String =
        apiClient.executeRequest("${sessionPath(sessionId.orEmpty())}/artifacts/download-url", listOfNotNull(path?.let { "path" to it }, artifactId?.let { "artifact_id" to it }, messageId?.let { "message_id" to it }).toMap()).body

    // What the artifact fetch (app.session2.fetchArtifactCoroutine) calls.
    /**
     * The listed artifact of [sessionId] at [filePath], as (its listed id, or [artifactId] when the listing has none;
     * its listed path; its listed id); null when the session no longer lists it (guess from the names).
     */
    suspend fun prepareArtifact(sessionId: String?, artifactId: String?, filePath: String?, messageId: String?, token: String?): app.session2.PreparedArtifact? {
        val listed = findArtifact(sessionId, filePath, null, messageId, token) as? DeliveredArtifactFile ?: return null
        return app.session2.PreparedArtifact(listed.fileID ?: artifactId, listed.path, listed.fileID)
    }

    /**
     * The download URL of a prepared artifact: asked for by [path] and the fetched id (else [artifactId]); [onFetched]
     * runs once it is had, [onError] gets a failure before it is thrown on.
     */
    suspend fun fetchArtifact(
        sessionId: String?,
        artifactId: String?,
        path: String?,
        messageId: String?,
        token: String?,
        fetchedArtifactId: String?,
        onFetched: () -> Unit,
        hintedArtifactId: String,
        onError: app.session2.ErrorHandlerLambda?,
    ): String {
        val url = try {
            getArtifactDownloadUrl(sessionId, path, fetchedArtifactId ?: artifactId ?: hintedArtifactId, messageId)
        } catch (e: Exception) {
            onError?.invoke(e)
            throw e
        }
        onFetched()
        return url
    }

    /** The account's sessions made on mobile. */
    suspend fun listMobileSessions(): String = apiClient.executeRequest("/api/v1/remote/sessions", mapOf("source" to "mobile")).body

    /** Whether the session still has events that a replay after sign-in has to send. */
    fun hasPendingReplay(continuation: Continuation<Any?>, sessionId: String?, force: Boolean): Any? =
        force || !sessionId.isNullOrEmpty() && sessionId in pendingReplays

    /** Session ids whose replay waits. */
    val pendingReplays: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

    /** Uploads a file to a session: POST /api/v1/remote/sessions/{id}/files. */
    suspend fun uploadFile(sessionId: String?, file: java.io.File?, name: String?, mimeType: String?): String =
        apiClient.executeWithBody("${sessionPath(sessionId.orEmpty())}/files", moshi.adapter(Map::class.java).toJson(mapOf("name" to (name ?: file?.name), "mime_type" to mimeType, "size" to file?.length()))).body

    /** Uploads a file to the account's files: POST /api/v1/remote/files. */
    suspend fun uploadFile(file: java.io.File?, name: String?): String =
        apiClient.executeWithBody("/api/v1/remote/files", moshi.adapter(Map::class.java).toJson(mapOf("name" to (name ?: file?.name), "size" to file?.length()))).body

    /** The metadata of several sessions at once: POST /api/v1/remote/sessions/batch-query. */
    suspend fun fetchSessionMetadataBatch(sessionIds: List<String>?, fields: List<String>?): String =
        apiClient.executeWithBody("/api/v1/remote/sessions/batch-query", moshi.adapter(Map::class.java).toJson(mapOf("session_ids" to sessionIds.orEmpty(), "fields" to fields.orEmpty()))).body

    /** Attaches resources to a session: POST .../resources. */
    suspend fun attachResources(sessionId: String?, resources: List<Any?>?, config: Any?): String =
        apiClient.executeWithBody("${sessionPath(sessionId.orEmpty())}/resources", moshi.adapter(Map::class.java).toJson(mapOf("resources" to resources.orEmpty().map { it.toString() }))).body

    /** A GET of [path] tried up to [attempts] times; the last failure is thrown. */
    suspend fun fetchWithRetry(path: String?, query: Map<String, String>?, attempts: Int, tag: String?): String {
        var last: Throwable? = null
        repeat(attempts.coerceAtLeast(1)) {
            try { return apiClient.executeRequest(path.orEmpty(), query.orEmpty()).body } catch (e: java.io.IOException) { last = e }
        }
        throw last!!
    }

    /** The account's device directory: GET /api/v1/remote/devices. */
    suspend fun syncDevices(accountId: String?): String = apiClient.executeRequest("/api/v1/remote/devices").body

    /** Opens a thread of a session: GET .../threads/{threadId}. */
    suspend fun openThread(threadId: String?): String = apiClient.executeRequest("/api/v1/remote/threads/${pathSegment(threadId.orEmpty())}").body

    /** One attachment of a session's message. */
    suspend fun fetchAttachment(sessionId: String?, messageId: String?, attachmentId: String?): String =
        apiClient.executeRequest("${sessionPath(sessionId.orEmpty())}/messages/${pathSegment(messageId.orEmpty())}/attachments/${pathSegment(attachmentId.orEmpty())}").body

    /** Refreshes one session from the service, answering its details. */
    fun refreshSession(continuation: Continuation<Any?>, sessionId: String?, force: Boolean): Any? =
        suspend { loadSessionDetails(sessionId) }.startCoroutineUninterceptedOrReturn(continuation)

    /** The sessions of a control project. */
    suspend fun fetchControlSessions(projectId: String?, cursor: String?): String =
        apiClient.executeRequest("/api/v1/remote/sessions", listOfNotNull(projectId?.let { "project_id" to it }, cursor?.let { "cursor" to it }).toMap()).body

    /** The ids of the sessions of one project. */
    suspend fun projectSessions(projectId: String?): Set<String> =
        Regex("\"id\"\\s*:\\s*\"([^\"]+)\"").findAll(fetchControlSessions(projectId, null)).mapTo(LinkedHashSet()) { it.groupValues[1] }

    /** The account's sessions grouped by logical project. */
    suspend fun fetchLogicalProjectGroups(environmentId: String?, cursor: String?): String =
        apiClient.executeRequest("/api/v1/remote/sessions", listOfNotNull("group_by" to "logical_project", environmentId?.let { "environment_id" to it }, cursor?.let { "cursor" to it }).toMap()).body

    /** The listed artifact of the session at [path] (or named [name]), read page by page; null when no page holds it. */
    suspend fun findArtifact(sessionId: String?, path: String?, name: String?, messageId: String?, token: String?): Any? {
        var page = ArtifactPage(0)
        while (true) {
            val result = listArtifacts(sessionId.orEmpty(), page)
            val items = result.items as List<*>
            items.firstOrNull { item -> (item as? ArtifactListItem)?.let { (path != null && it.path == path) || (name != null && it.displayName == name) } == true }?.let { return it }
            if (!result.hasMore || items.isEmpty()) return null
            page = ArtifactPage(result.nextOffset)
        }
    }

    // SessionRefreshContinuation's refresh of an attachment.
    /**
     * The session's artifact at [path] listed again, when it changed since [mtime] (its listed modification time is
     * another); null when it is unchanged or no longer listed (guess from the names and the caller's arguments).
     */
    suspend fun refreshSession(sessionId: String, path: String, mtime: Long?): app.model.DeliveredArtifactFile? {
        val listed = findArtifact(sessionId, path, null, null, null) as? app.model.DeliveredArtifactFile ?: return null
        return listed.takeIf { it.mtime != mtime }
    }

    /**
     * A published site's metadata ([PublishedSiteResponse], its "site" object) by the site id that a site bundle
     * names: GET /api/v1/published-sites/{id} (the path is a guess, no file names it).
     */
    suspend fun publishedSite(siteId: String): PublishedSiteResponse {
        val response = apiClient.executeRequest("/api/v1/published-sites/${pathSegment(siteId)}")
        return decode(response.body, PublishedSiteResponse::class.java) ?: throw IllegalStateException("published site without a body")
    }

    /** [findArtifact] (the form its frame ArtifactListContinuation re-enters). */
    suspend fun listArtifacts(sessionId: String?, path: String?, name: String?, messageId: String?, token: String?): Any? =
        findArtifact(sessionId, path, name, messageId, token)

    /** The content of the session's artifact at [path]: GET .../artifacts/content. */
    suspend fun downloadArtifact(sessionId: String?, path: String?, title: String?): String =
        apiClient.executeRequest("${sessionPath(sessionId.orEmpty())}/artifacts/content", mapOf("path" to path.orEmpty())).body

    /** [downloadArtifact] as bytes: the body as the server sent it, not read as text. */
    suspend fun fetchArtifactBytes(sessionId: String?, path: String?, entry: Any?): ByteArray {
        val url = apiClient.buildRequestUrl("${sessionPath(sessionId.orEmpty())}/artifacts/content", mapOf("path" to path.orEmpty()))
        var bytes = ByteArray(0)
        apiClient.requestWithRetry(url) { token ->
            try {
                apiClient.transport.httpClient.newCall(app.feedback.ApiService.buildRequest(url, apiClient.buildHeaders(token, emptyMap()))).executeAsync().use {
                    if (!it.isSuccessful) throw app.feedback.UnexpectedStatusException(it.code, it.body.string().ifBlank { null }, it.header("X-Request-Id"))
                    bytes = it.body.bytes()
                    app.feedback.HttpResponse(it.headers.toMultimap(), it.code, "")
                }
            } catch (e: java.io.IOException) {
                throw app.feedback.TransportException(e)
            }
        }
        return bytes
    }

    /** Writes the artifact at [path] into [file] and answers the file. */
    suspend fun saveArtifactFile(sessionId: String?, source: Any?, file: java.io.File?, auth: Any?, path: String?): java.io.File {
        val target = requireNotNull(file)
        target.writeBytes(fetchArtifactBytes(sessionId, path, source))
        return target
    }

    /**
     * The URL of the session's event stream (GET .../events/stream) from [fromSequence] on; [lastEventId]
     * is sent as its query when given. [token] and [kind] (the frame DeviceRegistrationContinuation's other
     * arguments, which no caller shows) are not read.
     */
    suspend fun fetchEventUrl(sessionId: String?, lastEventId: String?, fromSequence: Int, token: String?, kind: String?): Any? =
        apiClient.buildRequestUrl(
            "${sessionPath(sessionId.orEmpty())}/events/stream",
            listOfNotNull("from_sequence_num" to fromSequence.toString(), lastEventId?.let { "last_event_id" to it }).toMap(),
        )

    /**
     * Posts one event of [eventType] (carrying [text], its [uuid] and the [sequence] it follows) to the
     * session's event log (POST .../events) and hands the reply's body to [onResult] with the session id.
     * The frame SubmitContinuation re-enters it; its three untyped arguments are sent as the payload's
     * `extra` when given (a guess: no caller shows them). A failed post is [app.session2.RemoteSessionException].
     */
    suspend fun submit(
        sessionId: String?, eventType: String?, sequence: Long?, uuid: String?, text: String?,
        extra: Any?, metadata: Any?, source: Any?, onResult: kotlin.jvm.functions.Function2<Any?, Any?, Any?>?,
    ): Any? {
        val payload = linkedMapOf<String, Any?>("type" to (eventType ?: "user"), "uuid" to uuid, "text" to text)
        sequence?.let { payload["after_sequence_num"] = it }
        listOfNotNull(extra, metadata, source).takeIf { it.isNotEmpty() }?.let { payload["extra"] = it.map(Any::toString) }
        val body = moshi.adapter(Map::class.java).toJson(mapOf("events" to listOf(mapOf("event_type" to (eventType ?: "user"), "payload" to payload))))
        val reply = try {
            apiClient.executeWithBody("${sessionPath(sessionId.orEmpty())}/events", body).body
        } catch (e: java.io.IOException) {
            throw app.session2.RemoteSessionException("Session event not posted", e)
        }
        return onResult?.invoke(sessionId, reply) ?: reply
    }

    /**
     * The control projects of [owner]'s sessions, one page from [cursor]: GET /api/v1/remote/sessions with
     * `group_by=project` (no file shows the path; written beside [fetchLogicalProjectGroups]).
     */
    suspend fun fetchControlProjects(owner: app.model.ControlOwner?, cursor: String?): ControlProjectsResponse {
        val query = listOfNotNull("group_by" to "project", owner?.id?.let { "owner_id" to it }, cursor?.let { "cursor" to it }).toMap()
        return decode(apiClient.executeRequest("/api/v1/remote/sessions", query).body, ControlProjectsResponse::class.java) ?: ControlProjectsResponse()
    }

    // SubmitRequestContinuation's project page.
    /**
     * One page of [id]'s control projects from [request]'s offset, as [app.model.SessionProjectPage]: the rows of
     * [fetchControlProjects] mapped as [app.session2.ControlProjectSummaryMapper] maps them; the next offset is this
     * page's end (guess: no file shows the body; the offset goes out as the listing's cursor).
     */
    suspend fun submitRequest(request: app.model.SessionSubmitRequest, id: String): app.model.SessionProjectPage {
        val response = fetchControlProjects(app.model.ControlOwner(id), request.offset.takeIf { it > 0 }?.toString())
        @Suppress("UNCHECKED_CAST")
        val projects = app.session2.ControlProjectSummaryMapper(response, null).invokeSuspend(Unit) as List<app.model.SessionProjectSummary>
        return app.model.SessionProjectPage(projects, response.hasMore, request.offset + projects.size)
    }

    companion object {
        // RemoteFileCompletion's owner check.
        /**
         * [target] while it is still the session [repository] sends with (its access token is the credential store's);
         * else the remote file request for [fileId] is dropped as a CancellationException (guess: no file shows the body).
         */
        @JvmStatic
        fun requireSessionOwner(repository: RemoteSessionRepository, target: app.model.AuthSession, fileId: String): app.model.AuthSession {
            if (repository.apiClient.credentialStore.snapshot().token != target.accessToken) {
                throw java.util.concurrent.CancellationException("REMOTE_FILE_SESSION_CHANGED file=$fileId")
            }
            return target
        }

        /** [getArtifactDownloadUrl] on [repository]. */
        @JvmStatic
        suspend fun fetchArtifactDownloadUrl(repository: RemoteSessionRepository, sessionId: String?, path: String?, artifactId: String?, messageId: String?): String =
            repository.getArtifactDownloadUrl(sessionId, path, artifactId, messageId)

        /** Sends a conversation's file request of [repository]: [method] to [path] with [body]. */
        @JvmStatic
        suspend fun uploadConversationFile(repository: RemoteSessionRepository, deviceId: String?, path: String?, method: String?, body: String?): String =
            repository.apiClient.executeRequest(path.orEmpty(), method ?: "POST", body).body
    }

    private fun sessionPath(sessionId: String): String = "/api/v1/remote/sessions/${pathSegment(sessionId)}"

    /** A session or visualization id must be one plain path segment, else [InvalidSessionIdError]. */
    private fun pathSegment(id: String): String {
        if (id.isBlank() || id == "." || id == ".." || id.any { it in "/\\?#%" || it.isISOControl() || it.isWhitespace() }) {
            throw InvalidSessionIdError.INSTANCE
        }
        return id
    }

    private fun <T> decode(body: String, type: Class<T>): T? =
        try {
            moshi.adapter(type).fromJson(body)
        } catch (e: JsonDataException) {
            throw DecodingException(e)
        } catch (e: JsonEncodingException) {
            throw DecodingException(e)
        }
}
