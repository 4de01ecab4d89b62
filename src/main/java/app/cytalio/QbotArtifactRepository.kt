package app.cytalio

import android.webkit.MimeTypeMap
import app.audit.AuditArtifact
import app.audit.AuditLog
import app.audit.ShareAction
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiClient
import app.feedback.ArtifactClient
import app.feedback.RemoteEndpoint
import app.feedback.UnexpectedStatusException
import com.alnevio.mobile.features.qbot.QbotArtifact
import com.alnevio.mobile.features.qbot.QbotArtifactPage
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import app.routes.qbotPath

class QbotArtifactRepository internal constructor(
    @JvmField internal val api: ApiClient,
    private val sessions: AuthSessionManager,
    internal val lease: CacheGenerationKey,
    internal val baseUrl: String,
    private val attachments: AttachmentCache,
    private val signedFiles: ArtifactClient,
    private val fileCache: QbotAttachmentDestination?,
    private val fresh: Boolean,
    internal val profiles: ProfileCache,
    internal val botId: String,
    internal val auditLog: AuditLog,
) {
    private val cacheDir = AttachmentCache.cacheKey(lease.userId, baseUrl, botId)

    // Runs the block inside the session lease; true only while the lease is still valid.
    suspend fun runGuarded(block: () -> Unit) =
        sessions.withValidSession(lease) { block(); true } == RequestSuccess(true)

    private suspend fun current() = runGuarded {}

    suspend fun listArtifacts(cursor: String): QbotArtifactPage {
        // Cursors longer than 4096 characters are rejected; an empty cursor requests the first
        // page.
        require(cursor.length <= 4096)
        val path = qbotPath(botId, "/artifacts")
        val headers = buildMap {
            put("limit", "20")
            cursor.takeIf(String::isNotEmpty)?.let { put("cursor", it) }
        }
        val response = requestArtifact(path, RemoteEndpoint.QBOT_ARTIFACT_LIST, headers = headers)
        // The lease is checked again after parsing so a page fetched under a session that has
        // since changed is never returned.
        val page = withContext(Dispatchers.Default) { ParseArtifactPage(this@QbotArtifactRepository, response)() }.also { ensureCurrent() }
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_artifacts event=list_received count=${page.artifacts.size} more=${page.hasMore}")
        return page
    }

    suspend fun getArtifact(id: String): QbotArtifact {
        require(ArtifactMapper.isValidArtifactId(id))
        val path = qbotPath(botId, "/artifacts")
        val response = requestArtifact(
            path = path,
            endpoint = RemoteEndpoint.QBOT_ARTIFACT_DETAIL,
            query = listOf(id),
        )
        return withContext(Dispatchers.Default) { ArtifactMapper.parseArtifact(response) }
            .also {
                ensureCurrent()
                // Any state other than "available" is reported as a 404, the same as a missing
                // artifact.
                if (it.state != "available") throw UnexpectedStatusException(404)
            }
    }

    suspend fun requestArtifact(
        path: String,
        endpoint: RemoteEndpoint,
        headers: Map<String, String> = emptyMap(),
        query: List<String> = emptyList(),
    ): String {
        // The list endpoint gets a 1 MiB response cap (1_048_576 bytes); detail responses get 512
        // KiB (524_288 bytes).
        val limit = if (endpoint == RemoteEndpoint.QBOT_ARTIFACT_LIST) 1_048_576L else 524_288L
        return api.sendScopedRequest(
            path,
            "GET",
            baseUrl,
            ::current,
            queryParams = headers,
            maxBodyBytes = limit,
            endpoint = endpoint,
            pathSegments = query,
        ).also { if (it.code != 200) throw UnexpectedStatusException(it.code); ensureCurrent() }.body
    }

    /**
     * Fetches artifact [id]'s content into [file] through the [ArtifactDownloader] (the signed URL its
     * detail carries, read again before each step); the download is audited while the lease holds. Its content type.
     */
    suspend fun downloadArtifact(id: String, file: File): String? =
        ArtifactDownloader(file, ::ensureCurrent, { getArtifact(id) }, signedFiles) { artifact ->
            runGuarded { auditLog.reportFileOperation(ShareAction.Download, lease.userId, botId, AuditArtifact(id, artifact.name, artifact.size)) }
        }.download() as String?

    /** Records in the audit log that artifact [reference] ([label], [size] bytes) was shared or saved ([provider]). */
    fun updateArtifactReference(provider: ShareAction, reference: String, label: String, size: Long) =
        auditLog.reportFileOperation(provider, lease.userId, botId, AuditArtifact(reference, label, size))

    /** [ensureCurrent] as the artifact panel's frames call it. */
    suspend fun ensureCurrent2() = ensureCurrent()

    /** Whether the lease still holds, running [block] inside it when it does. */
    suspend fun hasValidSession(block: () -> Unit): Boolean = runGuarded(block)

    /**
     * Downloads artifact [id] into [file] and gives its content type, the file name's guess when the
     * download names none.
     */
    suspend fun downloadAndResolveMimeType(id: String, file: File): String =
        downloadArtifact(id, file)?.takeUnless { it.isBlank() }
            ?: java.net.URLConnection.guessContentTypeFromName(file.name)
            ?: "application/octet-stream"

    internal suspend fun ensureCurrent() {
        currentCoroutineContext().ensureActive()
        // A lapsed lease surfaces as cancellation, so callers unwind as if the coroutine were
        // cancelled rather than seeing an error result.
        if (!runGuarded {}) throw CancellationException("QBot artifact scope changed")
    }
}
