package com.alnevio.mobile.data.repositories

import app.feedback.RawSseEvent
import app.model.ConversationMessagePage
import app.model.OutgoingUserMessage
import app.session2.SessionEventParser2
import com.squareup.moshi.Moshi

/**
 * Helpers the repositories share. Only what the built callers use is here.
 */
object ConversationSupport {
    // StringActionLambda kind 10's artifact kind, written from that call.
    /** The MIME type of an artifact: [mimeType] when it is given, else the one its [name]'s extension names. */
    @JvmStatic
    fun kindOf(mimeType: String?, name: String?): String? =
        if (name.isNullOrBlank()) mimeType?.takeIf { it.isNotBlank() } else app.chat.FileActions.resolveMimeType(name, mimeType)

    // ArtifactDownloadContinuation3 is this function's frame.
    /** Writes the body of [response] into [destination] ([app.session2.ArtifactDownloader]) in a scope of its own. */
    @JvmStatic
    suspend fun downloadArtifactToFile(response: okhttp3.Response, destination: java.io.File): app.session2.PartialDownload =
        kotlinx.coroutines.coroutineScope { app.session2.ArtifactDownloader(response, destination)(this) }

    // ArtifactDownloadTask's not-found test.
    /** Whether [error] says the artifact is gone ([app.chat.ComposeRenderers.isNotFoundError]). */
    fun isNotFoundError(error: Throwable): Boolean = app.chat.ComposeRenderers.isNotFoundError(error)

    /**
     * The socket address of [path] on [baseUrl]: http becomes ws and https becomes wss, and a
     * trailing slash of the base is dropped so the path joins without a double slash.
     */
    @JvmStatic
    fun buildWebSocketUrl(baseUrl: String, path: String): String {
        val base = baseUrl.trim().trimEnd('/')
        val socketBase = when {
            base.startsWith("https://", ignoreCase = true) -> "wss://" + base.substring(8)
            base.startsWith("http://", ignoreCase = true) -> "ws://" + base.substring(7)
            else -> base
        }
        return socketBase + (if (path.startsWith("/")) path else "/$path")
    }

    /**
     * The "message" of a user event (a sent message, a queued composer input, a new session's first
     * message): role user, one text block with the prompt text (the image markers before the text
     * when the message carries them; none when the text is empty), and the file attachments. Each
     * attachment gives file_id, filename, mime_type, size_bytes and its mount path
     * ([app.model.OutgoingFileAttachment.buildStoragePath]); one already prepared on the environment
     * also gives its path there as rc_attachment.local_path. These are the first spellings the session
     * event decoder reads back from a user event (SessionEventDTO.toMessage and fileAttachments), and
     * the role/content shape the qbot user event sends. Images not carried as markers in the text go
     * before it as image blocks (each a data URI or bare Base64), in the first form the decoder reads
     * an image block in: type image, a base64 source with its media_type and data.
     */
    @JvmStatic
    fun toRequestMessage(message: OutgoingUserMessage): Map<String, Any> {
        val images = if (message.includesImageMarkers) emptyList() else message.images.mapNotNull { SessionEventDTO.parseDataImage(it, null) }.map {
            mapOf("type" to "image", "source" to mapOf("type" to "base64", "media_type" to it.mediaType, "data" to it.base64Data))
        }
        val text = message.toPromptText()
        val files = message.fileAttachments.map { file ->
            buildMap<String, Any> {
                put("file_id", file.fileID)
                put("filename", file.filename)
                file.mimeType?.let { put("mime_type", it) }
                file.sizeBytes?.let { put("size_bytes", it) }
                put("mount_path", file.buildStoragePath())
                file.remoteFile?.let { put("rc_attachment", mapOf("local_path" to it.localPath)) }
            }
        }
        return buildMap {
            put("role", "user")
            put("content", images + if (text.isEmpty()) emptyList() else listOf(mapOf("type" to "text", "text" to text)))
            if (files.isNotEmpty()) put("file_attachments", files)
        }
    }

    private val plainMoshi: Moshi by lazy { Moshi.Builder().build() }

    /**
     * The page a list of stored session events makes: each event read by [SessionEventParser2] (as
     * the live stream's events are) and ordered by sequence number; the messages, the request ids
     * answered, the tool-result and background-task updates, the last metadata update, the newest
     * sequence number and the plan snapshots by kind, with the server's paging as given. The events
     * are read under [sessionID], else under each event's own session id, with [moshi] (the
     * repository's, else a plain one).
     */
    @JvmStatic
    @JvmOverloads
    fun buildTimelineState(
        events: List<SessionEventDTO>,
        hasMore: Boolean,
        nextAfterSequenceNum: Int?,
        sessionID: String? = null,
        moshi: Moshi? = null,
    ): ConversationMessagePage {
        val parsed = events.mapNotNull { dto ->
            val root = mapOf(
                "event_id" to dto.eventId, "sequence_num" to dto.sequenceNum, "source" to dto.source, "event_type" to dto.eventType,
                "payload" to dto.payload, "created_at" to dto.createdAt, "ephemeral" to dto.ephemeral,
            )
            SessionEventParser2.parseSseEvent(
                RawSseEvent(dto.eventId, dto.eventType, SessionEventParser2.jsonMapAdapter.toJson(root)),
                sessionID ?: dto.sessionId,
                moshi ?: plainMoshi,
            )?.event
        }.sortedBy { it.sequenceNumber }
        return ConversationMessagePage(
            // One message per id: an answered request's card and its decision share the request's id, the decision kept.
            messages = app.timeline.normalizeTimeline(parsed.mapNotNull { it.message }),
            hasMore = hasMore,
            nextAfterSequenceNumber = nextAfterSequenceNum,
            answeredRequestIDs = parsed.mapNotNull { it.answeredRequestID }.toSet(),
            toolResultUpdates = parsed.flatMap { it.toolResultUpdates },
            backgroundTaskUpdates = parsed.mapNotNull { it.backgroundTaskUpdate },
            conversationMetadataUpdate = parsed.lastOrNull { it.conversationMetadataUpdate != null }?.conversationMetadataUpdate,
            newestSequenceNumber = parsed.lastOrNull()?.sequenceNumber,
            planSnapshots = parsed.mapNotNull { it.planSnapshot }.associateBy { it.kind.name },
        )
    }

    /**
     * Runs [request] for the artifact [reference] ([id] names the control request); when it fails with
     * [app.session2.ControlRequestException] and [retry] is set, [fallback] answers instead (its frame
     * ControlRequestStepF6 re-enters it; no caller shows the two blocks: a guess from the name).
     */
    @JvmStatic
    suspend fun retryWithFallback(
        reference: app.session2.CatalogArtifactReference?,
        id: String?,
        request: (suspend () -> Any?)?,
        fallback: (suspend () -> Any?)?,
        retry: Boolean,
    ): Any? = try {
        request?.invoke()
    } catch (e: app.session2.ControlRequestException) {
        if (!retry || fallback == null) throw e
        fallback()
    }

    /**
     * Runs [block] for [request]; when it fails (not by cancellation), [recover] runs with the failure
     * and [block] is tried once more (its frame StaticCallContinuation keeps the request; no caller shows
     * the two blocks: a guess from the name).
     */
    @JvmStatic
    suspend fun runWithRecovery(
        request: app.session2.RecoveryRequest?,
        block: (suspend (app.session2.RecoveryRequest?) -> Any?)?,
        recover: (suspend (Throwable) -> Any?)?,
    ): Any? {
        val run = block ?: return null
        return try {
            run(request)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            if (recover == null) throw e
            recover(e)
            run(request)
        }
    }

    // ArtifactSizeGate's check, before the body is read and after.
    /**
     * Lets the read of [response] go on when [blocked] is null; else [release] drops what was read, the response is
     * closed and the block is thrown as [app.session2.ArtifactTooLargeException] or [app.session2.LowMemoryException]
     * ([stage] and [source] are logged with the sizes).
     */
    @JvmStatic
    fun enforceArtifactSizeLimit(
        blocked: app.model.BlockedState?, response: okhttp3.Response, bytes: Long, maxBytes: Long,
        snapshot: app.model.MemoryStats, source: app.model.ArtifactSizeSource, stage: String, release: () -> Any?,
    ) {
        if (blocked == null) return
        release()
        val result = if (blocked is app.model.BlockedTooLarge) "blocked_too_large" else "blocked_low_memory"
        app.diagnostics.AppLogger.info(
            "Corvid.Network",
            "artifact_size_gate result=$result bytes=$bytes limit=$maxBytes free_heap=${snapshot.freeHeap()} source=$source stage=$stage",
            null,
        )
        response.close()
        throw when (blocked) {
            is app.model.BlockedTooLarge -> app.session2.ArtifactTooLargeException(blocked.declaredBytes, blocked.limitBytes)
            is app.model.BlockedLowMemory -> app.session2.LowMemoryException(blocked.declaredBytes, blocked.freeHeapBytes)
            else -> IllegalStateException("artifact size gate: $blocked")
        }
    }
}
