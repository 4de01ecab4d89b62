// Classes of ExecuteLambda.kt (app/session2/ExecuteLambda.kt) that no file names (the monitor cache, artifact
// download, revalidation and transfer lambdas), over types no file declares (SuspendCacheWork, ConversationCache, the
// transfer work); moved here line for line, out of the build.
package app.session2

import app.artifact.SuspendCacheWork
import app.cache2.ConversationCache
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.model.ArtifactRef
import app.model.AuthSession
import app.model.ConversationFileUploadConfig
import app.model.ConversationFileUploadRequest
import app.model.ConversationThreadPage
import app.model.EnvironmentType
import app.model.OutgoingFileAttachment
import app.model.RemoteSessionQuery
import app.model.TransferRequest
import app.support.EventSink
import app.telemetry.SpanTracker
import app.transfer.TransferState
import app.transfer.TransferWork
import com.alnevio.mobile.data.repositories.CMAFileUploadResponse
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Deferred

/** Runs the cache work for a thread page through the chat monitor. */
class MonitorCacheLambda(
    val chatMonitor: ChatMonitor,
    val subscription: ChatSubscription,
    val cache: ConversationCache,
    val threadPage: ConversationThreadPage,
    val sessionQuery: RemoteSessionQuery,
    val environmentType: EnvironmentType,
) {
    suspend operator fun invoke() {
            // Runs the cache work through the chat monitor for this subscription instead of
            // directly on the cache.
            chatMonitor.runExclusive(subscription, SuspendCacheWork(chatMonitor, cache, threadPage, sessionQuery, environmentType, null, 2))
    }
}

/** Resolves the download link of an artifact and downloads it. */
class ArtifactDownloadLambda(
    val repository: RemoteSessionRepository,
    val artifact: ArtifactRef,
    val contextId: String,
    val session: AuthSession,
    val progress: DownloadProgress,
    val progressRef: kotlin.jvm.internal.s_2,
) {
    suspend operator fun invoke(): Any? {
            // A missing link fails the download before any transfer starts.
            val link = repository.resolveDownload(artifact.sessionId, artifact.artifactId, artifact.revision, contextId, session.token)
                ?: throw DownloadLinkMissingError
            return repository.downloadArtifact(
                artifact.sessionId,
                link.location,
                link.size,
                contextId,
                session.token,
                link.name,
                ProgressUpdater(progressRef, 1),
                progress,
            )
    }
}

/** Drops the cached artifact entry and resolves its download link again. */
class RevalidateDownloadLambda(
    val onRevalidate: () -> Unit,
    val sessionId: String,
    val repository: RemoteSessionRepository,
    val artifactId: String,
    val contextId: String,
    val token: String,
) {
    suspend operator fun invoke(): ResolvedDownload? {
            // Runs the callback before the cache entry is dropped and the link is resolved again.
            onRevalidate()
            val message = "artifact_download event=revalidate_missing_id sid=$sessionId"
            AppLogger.log(LogLevel.INFO, "Acme.State", message, null)
            repository.artifactCache.invalidate(sessionId, artifactId)
            // Resolves again with no revision, and returns null instead of throwing when no link
            // comes back.
            val link = repository.resolveDownload(sessionId, artifactId, null, contextId, token)
            return if (link != null) ResolvedDownload(link.size, link.location, link.name) else null
    }
}

/** Runs the transfer work in its own coroutine scope. */
class TransferScopeLambda(
    val parent: Deferred<*>,
    val sink: EventSink,
    val state: TransferState,
    val request: TransferRequest,
    val completion: CompletableDeferred<Any?>,
    val label: String,
) {
    suspend operator fun invoke(): Any? =
            coroutineScope(TransferWork(completion, parent, request, null, label, sink, state))
}

/** ExecuteLambda's upload body (moved out of ExecuteLambda.kt: no file constructs the lambda). */
internal suspend fun ExecuteLambda.invokeUpload(): OutgoingFileAttachment {
            // Checked before any network call, so a disabled upload never reaches the repository.
            if (!config.enabled) throw FileUploadDisabledError.INSTANCE
            val folder = repository.uploadPaths.folderFor(session.user.id)
            val response: CMAFileUploadResponse = try {
                repository.uploadConversationFile(request, folder, session.token, conversationId)
            } catch (error: FileTooLargeError) {
                // Reports the size failure to the tracker when one is set, then rethrows so the
                // caller still sees the original error.
                tracker?.fail("FILE_TOO_LARGE", FormatHelper(0))
                throw error
            }
            // An id that is blank after trimming counts as an invalid response, not as an empty
            // attachment.
            val fileId = response.fileId.trim().takeIf { it.isNotEmpty() } ?: throw InvalidFileUploadResponseError.INSTANCE
            // Prefer the server's name, then the request's display name, then the raw file name.
            val displayName = response.fileName?.trim()?.takeIf { it.isNotEmpty() }
                ?: request.displayName?.trim()?.takeIf { it.isNotEmpty() }
                ?: request.fileName
            // Size falls back from the response to the request and then to -1 when neither has
            // one; the log records only that the file id is present, not its value.
            val message = "Conversation file uploaded provider=${config.provider} fileIdPresent=true sizeBytes=" +
                "${response.sizeBytes ?: request.sizeBytes ?: -1L} mime=${response.mimeType ?: request.effectiveMimeType()}"
            AppLogger.info("Acme.Network", message, null)
            repository.diagnostics.record(
                LogCategory.NETWORK,
                "conversation_file_upload_success provider={} size_bytes={} mime_type={}",
                config.provider,
                response.sizeBytes ?: request.sizeBytes ?: -1L,
                response.mimeType ?: request.effectiveMimeType(),
            )
            // The attachment takes the request's declared mime type as fallback, not the effective
            // one used for logging, and may have a null size.
            return OutgoingFileAttachment(
                fileId,
                displayName,
                response.mimeType ?: request.mimeType,
                response.sizeBytes ?: request.sizeBytes,
                config.source,
            )
    }
