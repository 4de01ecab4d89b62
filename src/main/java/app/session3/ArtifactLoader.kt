/*
 * Turns an artifact of the active conversation session into a local file, and optionally into
 * in-memory content, through the account repository. buildRequest gathers the session id, the
 * repository's cache scope, the transport status and a version token into one ArtifactFileRequest,
 * and loadArtifactFile hands that request to repository.loadFile. loadContent adds start, ready
 * and failed logging around that call and then reads the bytes through readArtifactBytes. load
 * adapts a list item and marks whether the result is fresh. The session is read again through
 * sessionProvider on every call, so each load depends only on a session being active at that
 * moment.
 */
package app.session3

import app.model.DeliveredArtifactFile

import app.account.AccountApi
import app.model.ArtifactFileRequest
import app.model.ArtifactKeyType
import app.model.ArtifactListItem
import app.model.ArtifactLocalFile
import app.model.ArtifactStatus
import app.model.ArtifactVersionToken
import app.model.CachePolicy
import app.model.CachedArtifactContent
import app.model.ConversationArtifactContent
import app.model.ConversationThread
import app.model.FileTypeDetector
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.camera.tasks.QbotSupport
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class ArtifactLoader(
    private val repository: AccountApi,
    private val sessionProvider: () -> ConversationThread?
) {
    private val cacheLock = SnapshotStateMap<String, Any?>()

    private fun currentSession(): ConversationThread? = sessionProvider()

    private fun buildRequest(
        sourcePath: String,
        displayName: String,
        mtime: Long?,
        size: Long? = null,
        policy: CachePolicy,
        artifactId: String? = null,
        allowsCatalogRecovery: Boolean = false
    ): ArtifactFileRequest {
        // A missing session and a blank thread id fail with the same message, so callers cannot
        // tell the two cases apart.
        val current = currentSession() ?: throw IllegalStateException("No active session")
        val sid = current.threadId?.trim().takeUnless { it.isNullOrEmpty() }
            ?: throw IllegalStateException("No active session")
        val scope = repository.activeCacheScope()
            ?: throw IllegalStateException("No active artifact cache scope")
        val status = QbotSupport.resolveTransportPath(
            environmentType = current.environmentType,
            value = current.rawEnvironmentType,
        ) ?: throw IllegalStateException("Artifacts are not supported for this environment")
        // The trimmed artifact id is kept only when the transport status is PREPARED; for any
        // other status it is dropped, and the version token falls back to mtime.
        val normalizedArtifactId = artifactId?.trim().takeUnless { it.isNullOrEmpty() }
            ?.takeIf { status == ArtifactStatus.PREPARED }
        // For example, artifactId " a1 " with PREPARED gives (ARTIFACT_ID, "a1", null). With no
        // id, mtime 1234 and size 42 give (MTIME_AND_SIZE, "1234", "42"). An mtime of 0 or null
        // gives no token at all.
        val versionToken = when {
            normalizedArtifactId != null -> ArtifactVersionToken(ArtifactKeyType.ARTIFACT_ID, normalizedArtifactId, null)
            mtime != null && mtime > 0 -> ArtifactVersionToken(ArtifactKeyType.MTIME_AND_SIZE, mtime.toString(), size?.toString())
            else -> null
        }
        return ArtifactFileRequest(
            lease = scope,
            sessionID = sid,
            sourcePath = sourcePath,
            filename = displayName,
            version = versionToken,
            artifactID = normalizedArtifactId,
            requestSource = status,
            cachePolicy = policy,
            allowsCatalogRecovery = allowsCatalogRecovery
        )
    }

    suspend fun loadContent(
        sourcePath: String,
        displayName: String,
        mtime: Long?,
        size: Long? = null,
        artifactId: String? = null,
        allowsCatalogRecovery: Boolean = false
    ): ConversationArtifactContent {
        // The session id is resolved here only so the log lines can carry it; buildRequest checks
        // the session again on its own.
        val sid = currentSession()?.threadId?.trim().takeUnless { it.isNullOrEmpty() }
            ?: throw IllegalStateException("No active session")
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "artifact_content_load event=start sid=$sid")
        return try {
            val file = loadArtifactFile(sourcePath, displayName, mtime, size, artifactId, allowsCatalogRecovery)
            readArtifactBytes(file, displayName)
                .also {
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "artifact_content_load event=ready sid=$sid bytes=${it.data.size}")
                }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only the exception's class name is logged, and the original exception is then
            // rethrown unchanged.
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "artifact_content_load event=failed sid=$sid error_type=${e::class.simpleName}",
            )
            throw e
        }
    }

    internal suspend fun readArtifactBytes(
        file: ArtifactLocalFile,
        displayName: String,
    ): ConversationArtifactContent {
        // Only supported formats are read into memory.
        val bytes = if (FileTypeDetector.classify(displayName) !in SupportedFormats.supportedFormats) {
            byteArrayOf()
        } else {
            val localFile = file.localFile
            // The disk read runs on the IO dispatcher, so callers on the main thread are not
            // blocked.
            withContext(Dispatchers.IO) {
                localFile.readBytes()
            }
        }
        return ConversationArtifactContent(
            filename = file.filename,
            sourcePath = file.sourcePath,
            data = bytes,
            mimeType = file.mimeType,
            localFile = file,
        )
    }

    /** A delivered file as a local file, its bytes left unread (ArtifactFetchJob). */
    suspend fun fetchDelivered(file: DeliveredArtifactFile): ConversationArtifactContent = ArtifactFetchJob(this).fetch(file)

    suspend fun loadArtifactFile(
        sourcePath: String,
        displayName: String,
        mtime: Long?,
        size: Long? = null,
        artifactId: String? = null,
        allowsCatalogRecovery: Boolean = false,
    ): ArtifactLocalFile {
        // The policy is fixed here, so the repository may answer with a stale cached copy when
        // connectivity fails instead of throwing.
        val request = buildRequest(
            sourcePath,
            displayName,
            mtime,
            size,
            CachePolicy.ALLOW_STALE_ON_CONNECTIVITY_FAILURE,
            artifactId,
            allowsCatalogRecovery,
        )
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "artifact_file_load event=start scope=${request.lease.getScopeHash().take(12)} source=${request.requestSource.name} catalog_recovery=$allowsCatalogRecovery",
        )
        return repository.loadFile(request)
    }

    // What SuspendMapCoroutine calls.

    /**
     * A listed artifact's content, loaded by the item's path, name, mtime, size and artifact id;
     * fresh unless the cache answered with a stale copy after a connectivity failure. Null while
     * no session is active.
     */
    suspend fun load(item: ArtifactListItem): CachedArtifactContent? {
        // Returns null when no session is active, unlike loadContent, which throws in that case.
        if (currentSession()?.threadId.isNullOrBlank()) return null
        val content = loadContent(item.path, item.displayName, item.mtime, item.size, item.artifactID, allowsCatalogRecovery = true)
        // isFresh is false only when a local file is present and flagged stale; missing localFile
        // counts as fresh.
        return CachedArtifactContent(content, isFresh = content.localFile?.isStale != true)
    }
}
