/*
 * Prepares a non-image conversation file as a remote attachment in three steps. It registers the
 * upload with the API to get a file id and upload URL, PUTs the bytes there with its own OkHttp
 * client, then asks the API to create the attachment. A shared semaphore bounds concurrent
 * preparations, and size is checked both before and after measuring the file. A failure after
 * registration is logged, and a best-effort DELETE of the attachment path runs before the
 * exception is rethrown.
 */
package app.session2

import app.diagnostics.AppLogger
import app.model.ConversationFileUploadRequest
import app.model.OutgoingFileAttachment
import app.model.RemoteFilePreparationTarget
import com.alnevio.mobile.data.repositories.RemoteFileResponse
import com.alnevio.mobile.data.repositories.awaitResult
import java.io.IOException
import java.net.URI
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request

internal object RemoteFileUploader {
    /**
     * Built on first use and shared by every upload; it keeps up to three idle connections for 30
     * seconds and allows three concurrent requests per host.
     */
    private val httpClient = lazy {
        val connectionPool = ConnectionPool(3, 30, TimeUnit.SECONDS)
        OkHttpClient.Builder()
            .connectionPool(connectionPool)
            .dispatcher(Dispatcher().apply { maxRequestsPerHost = 3 })
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(180, TimeUnit.SECONDS)
            .writeTimeout(180, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    // At most two remote file preparations run at the same time.
    val ioLimiter = Semaphore(2)

    suspend fun uploadFile(urlString: String, headers: Map<String, String>, descriptor: ConversationFileUploadRequest,
        sizeBytes: Long, sha256: String) {
        // The body is built from the descriptor, the measured size and digest, and the calling
        // coroutine's context.
        val body = VerifiedRemoteFile(descriptor, sizeBytes, sha256, coroutineContext)
        val request = Request.Builder().url(urlString).put(body).apply {
            headers.forEach { (name, value) ->
                check(!name.equals("Cookie", ignoreCase = true) && !name.equals("Proxy-Authorization", ignoreCase = true))
                addHeader(name, value)
            }
        }.build()
        // use closes the response; a non-2xx status becomes an IOException with the code appended,
        // e.g. REMOTE_FILE_UPLOAD_FAILED_403.
        httpClient.value.newCall(request).awaitResult().use { result ->
            if (!result.isSuccessful) throw IOException("REMOTE_FILE_UPLOAD_FAILED_" + result.code)
        }
    }

    suspend fun prepareRemoteFile(
        file: ConversationFileUploadRequest,
        target: RemoteFilePreparationTarget,
        api: RemoteFileApi,
        progress: RemoteFileProgressListener
    ): OutgoingFileAttachment = ioLimiter.withPermit {
        // Invalid ids throw IllegalArgumentException before any file or network work; the scope id
        // may be absent.
        require(target.environmentId.isSafeToken())
        val scopeId = target.scopeId
        require(scopeId == null || scopeId.isSafeToken())
        require(!file.isImage())
        // An unknown declared size counts as 0 and passes; 10485760 bytes is 10 MiB.
        if ((file.sizeBytes ?: 0L) > 10485760L) throw RemoteFileTooLarge
        // Size and hash are computed on the IO dispatcher; the second check catches a declared
        // size that was missing or understated.
        val measured = withContext(Dispatchers.IO) { file.measureSizeAndSha256() }
        if (measured.first > 10485760L) throw RemoteFileTooLarge
        AppLogger.info("Alnevio.Network", "remote_file_prepare state=started size_bytes=" + measured.first, null)
        // Registration sends the measured length and hash, not the declared values.
        val response: RemoteFileResponse = api.request(
            "/api/v1/remote/files/uploads",
            "POST",
            mapOf(
                "resource_kind" to "rc_file",
                "filename" to file.fileName,
                "content_type" to file.contentType(),
                "content_length" to measured.first,
                "sha256" to measured.second
            )
        )
        check(response.fileId.isSafeToken())
        // A missing or rejected upload URL throws UnsafeUploadUrl before any bytes are sent.
        val uploadUrl = (response.uploadUrl ?: "").toHttpsOssUrl() ?: throw UnsafeUploadUrl
        // Built before the try so the cleanup in catch targets the same path.
        val attachmentPath = "/api/v1/remote/environments/" + target.environmentId + "/attachments/" + response.fileId + "/"
        try {
            // One 10-minute budget covers both the upload and the attachment request; progress is
            // reported only after both succeed.
            withTimeout(600000L) {
                uploadFile(uploadUrl, response.uploadHeaders.orEmpty(), file, measured.first, measured.second)
                val attachment: OutgoingFileAttachment = api.request(attachmentPath, "POST", null)
                progress.onPrepared(target, attachment)
                attachment
            }
        } catch (e: Exception) {
            // A timeout is itself a CancellationException, so it is singled out to be logged as
            // failed rather than cancelled.
            val state = if (e is CancellationException && e !is TimeoutCancellationException) "cancelled" else "failed"
            AppLogger.info("Alnevio.Network", "remote_file_prepare state=" + state, null)
            // Cleanup of the half-prepared attachment must finish even when the caller was cancelled.
            withContext(NonCancellable) {
                // Errors from the DELETE are swallowed, so the original exception is the one
                // rethrown.
                runCatching { api.request<Unit>(attachmentPath, "DELETE", null) }
            }
            throw e
        }
    }

    /** [uploadFile] in the static form its frame (StoreWriteContinuation) re-enters, the uploader first. */
    @JvmStatic
    suspend fun uploadFile(uploader: RemoteFileUploader, urlString: String, headers: Map<String, String>,
        descriptor: ConversationFileUploadRequest, sizeBytes: Long, sha256: String) =
        uploader.uploadFile(urlString, headers, descriptor, sizeBytes, sha256)

    /** [isSafeToken] of [token] (the static form RemoteFilePrepare calls). */
    @JvmName("isSafeTokenOf")
    fun isSafeToken(token: String): Boolean = token.isSafeToken()

    /**
     * Allows 1 to 128 ASCII letters, digits, hyphens or underscores; the code < 128 test excludes
     * non-ASCII letters and digits that isLetterOrDigit accepts.
     */
    private fun String.isSafeToken(): Boolean = this.length in 1..128 && all { char ->
        (char.isLetterOrDigit() && char.code < 128) || char == '-' || char == '_'
    }

    // Accepts https URLs as they are; plain http is only upgraded for public OSS hosts without an explicit port.
    private fun String.toHttpsOssUrl(): String? {
        // Unparseable input yields null instead of throwing.
        val parsed = runCatching { URI(this) }.getOrNull() ?: return null
        val host = parsed.host
        if (host.isNullOrBlank() || parsed.userInfo != null || parsed.fragment != null) return null
        // https input is returned unchanged, whatever its host.
        if (parsed.scheme == "https") return this
        if (parsed.scheme != "http" || parsed.port != -1) return null
        val safeSuffix = Regex("""(?:[a-z0-9-]+\.)?oss-[a-z0-9-]+\.aliyuncs\.com""", RegexOption.IGNORE_CASE)
        return if (safeSuffix.matches(host) && !host.endsWith("-internal.aliyuncs.com", ignoreCase = true)) {
            "https" + substring(4)
        } else null
    }

    /**
     * Judged by content-type prefix only; a true result fails the require in prepareRemoteFile.
     */
    private fun ConversationFileUploadRequest.isImage(): Boolean = contentType().startsWith("image/", ignoreCase = true)
}
