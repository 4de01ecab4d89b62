/*
 * Keeps a size-limited on-disk cache of qbot attachment content under the app cache directory,
 * with one subdirectory per scope and one SHA-256-named file per key. Content is first copied into
 * a randomly named .part file next to its destination (newPartFile, copyStream). publish then
 * renames that file into place and evicts the oldest files across all scopes. Both steps compare
 * the caller's generation with clearGeneration under lock, so a copy started before that counter
 * changes is never published. fetchWithRetry downloads from a signed URL and fetches a fresh URL
 * once if the first has expired or the server rejects it.
 */
package app.cytalio

import android.content.Context
import android.net.Uri
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ArtifactClient
import app.feedback.DownloadStatusException
import app.feedback.InvalidResponseException
import app.feedback.UnexpectedStatusException
import app.time.parseExpiry
import com.alnevio.mobile.features.qbot.QbotFileContent
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import app.chat.ui.AttachmentSelection
import app.chat.ui.CachedFile
import com.alnevio.mobile.features.qbot.QbotFile
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class AttachmentCache internal constructor(
    val context: Context,
    internal val downloader: ArtifactClient,
) {
    /**
     * Root of every scope directory; eviction in publish walks this whole tree, so files of all
     * scopes share one budget.
     */
    @JvmField val cacheDir = File(context.cacheDir, "qbot-attachment-content-v1")
    /** 按文件路径分片的互斥锁 */
    val shards: Array<Mutex> = Array(16) { Mutex() }
    val sizeLock = Semaphore(2)
    val indexLock = Mutex()
    @Volatile
    var clearGeneration = 0L
    /**
     * Monitor that serializes the generation checks, the rename into place and eviction, so two
     * publish calls never evict at the same time.
     */
    @JvmField val lock = Any()
    /**
     * Per-file limit of 64 MiB, checked on the source length in complete and again on the bytes
     * actually copied.
     */
    val maxBytes = 64L * 1024 * 1024
    /**
     * Creates cacheDir on first use; the result is cached, so if creation fails, every later
     * scopeDir call fails its check.
     */
    private val enabledCheck = lazy {
        cacheDir.mkdirs() || cacheDir.isDirectory
    }
    /**
     * Eviction limits applied in publish: at most 2,048 files and 256 MiB across all of cacheDir.
     */
    private val maxEntries = 2_048
    private val maxTotalBytes = 256L * 1024 * 1024

    /** 将已下载的文件复制进缓存并发布；失败时只记录日志。 */
    suspend fun complete(
        source: File,
        destination: File,
        generation: Long,
        onCopied: suspend () -> Unit,
    ) {
        // Checking the reported length first avoids starting a copy that copyStream would abort
        // anyway.
        if (source.length() > maxBytes) {
            AppLogger.log(
                LogLevel.DEBUG,
                "Alnevio.Cache",
                "qbot_attachment event=download_cache_skipped reason=capacity",
                null,
            )
            return
        }
        try {
            val tmpl = newPartFile(
                destination = destination,
                generation = generation,
            )
            try {
                FileInputStream(source).use { request ->
                    copyStream(
                        input = request,
                        output = tmpl,
                        maxBytes = maxBytes,
                    )
                }
                // Runs only after all bytes are written and before publishing; if it throws, the
                // part file is deleted and nothing is published.
                onCopied()
                publish(
                    temporaryFile = tmpl,
                    destination = destination,
                    generation = generation,
                )
            } finally {
                // After a successful rename the part file no longer exists and this delete does
                // nothing; after any failure it removes the partial copy.
                tmpl.delete()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; every other failure,
            // including a generation mismatch, is only logged by its class name.
            throw e
        } catch (e: Exception) {
            AppLogger.warnCache(null, "qbot_attachment event=download_cache_skipped category=" + e.javaClass.simpleName)
        }
    }

    /**
     * Caches the composer's prepared copy of an uploaded file under the file's id, so a sent
     * message shows it without downloading it (AttachmentCacheLoader); returns the cached file's URI, or the picked URI
     * when the copy was not cached (too large, or the cache was cleared meanwhile).
     */
    suspend fun saveFile(scope: String, file: QbotFile, selection: AttachmentSelection, slot: CachedFile): String =
        AttachmentCacheLoader(this, scope, file, selection, slot).load() ?: selection.uri.toString()

    /** 下载签名地址的内容；地址过期或首次鉴权失败时刷新后重试一次。 */
    suspend fun fetchWithRetry(
        destination: File,
        ensureActiveCall: suspend () -> Unit,
        fetchJob: suspend () -> QbotFileContent,
    ) {
        // At most two rounds. In round 0, an unexpired URL is downloaded; a 401, 403 or 410 falls
        // through to a refresh, and any other status throws. An expired URL also leads to a
        // refresh. In round 1, any status error throws, and an expired URL raises attempt to 2 and
        // ends in INVALID_RESPONSE.
        val maxAttempts = 2
        var attempt = 0
        while (true) {
            if (attempt >= maxAttempts) throw InvalidResponseException.INVALID_RESPONSE
            ensureActiveCall()
            val view = fetchJob()
            // A null expiry ends the loop with INVALID_RESPONSE instead of a retry.
            val offset = parseExpiry(view.expiresAt) ?: throw InvalidResponseException.INVALID_RESPONSE
            val currentMillis = System.currentTimeMillis()
            // An expiry exactly equal to the current time counts as expired.
            if (offset > currentMillis) {
                try {
                    downloader.downloadToFile(view.url, destination, Long.MAX_VALUE, null)
                    return
                } catch (date: DownloadStatusException) {
                    val statusCode = date.statusCode
                    if (attempt != 0 || statusCode !in setOf(401, 403, 410)) {
                        throw UnexpectedStatusException(
                            code = statusCode,
                        )
                    }
                }
            }
            if (attempt == 0) {
                AppLogger.instance.info("Alnevio.Network", "qbot_attachment event=refresh_signed_url", null)
            }
            attempt++
        }
    }

    /**
     * Clearing the sign bit keeps the index in 0..15 even for negative hash codes; for example, a
     * hash of -1 becomes 0x7fffffff, and 0x7fffffff % 16 = 15.
     */
    fun shardFor(file: File): Mutex =
        shards[(file.path.hashCode() and 0x7fffffff) % shards.size]

    fun fileUri(file: File): String = Uri.fromFile(file).toString()

    /** The cache file of [key] (such as "file:<id>") in [scope]. */
    fun entryFile(scope: String, key: String): File = contentFile(scope, key)

    /**
     * Hashing the key gives a fixed 64-character file name whatever characters the key holds; the
     * scope is used unchanged as the directory name.
     */
    fun contentFile(scope: String, key: String): File =
        File(scopeDir(scope), sha256Hex(key) + ".data")

    /** [scopeDir], as the cache lookup (CachedAttachmentLoader) names the directory its alias files sit in. */
    fun directory(scope: String): File = scopeDir(scope)

    fun scopeDir(scope: String): File {
        check(enabledCheck.value)
        return File(cacheDir, scope)
    }

    /**
     * The part file sits in the destination's own directory, so the later renameTo stays within
     * one directory.
     */
    fun newPartFile(destination: File, generation: Long): File = synchronized(lock) {
        check(generation == clearGeneration) { "Attachment cache cleared" }
        val candidate = destination.parentFile!!
        // mkdirs returns false when the directory already exists, so isDirectory is checked to
        // tell that case apart from a real failure.
        if (!candidate.mkdirs()) {
            check(destination.parentFile!!.isDirectory)
        }
        File(destination.parentFile, "${UUID.randomUUID()}.part")
    }

    internal suspend fun publish(temporaryFile: File, destination: File, generation: Long) {
        // Cancellation is checked before taking lock, because the synchronized block cannot
        // suspend.
        coroutineContext.ensureActive()
        synchronized(lock) {
            check(generation == clearGeneration) { "Attachment cache cleared" }
            check(temporaryFile.renameTo(destination)) { "Attachment cache publish failed" }
            // The fresh timestamp makes the new entry the newest, and the loop below also skips
            // it, so eviction never removes the file just published.
            destination.setLastModified(System.currentTimeMillis())
            // 按最旧优先淘汰，直到总大小与条目数回到上限内
            val files = cacheDir.walk()
                .filter { it.isFile }
                .sortedBy { it.lastModified() }
                .toList()
            var totalBytes = 0L
            for (file in files) {
                totalBytes += file.length()
            }
            var count = files.size
            // Example: 2,049 files totalling 100 MiB lead to deleting only the oldest file. A
            // failed delete leaves both counts unchanged, so the next oldest file is tried.
            for (file in files) {
                if (totalBytes <= maxTotalBytes && count <= maxEntries) break
                if (file != destination) {
                    val length = file.length()
                    if (file.delete()) {
                        totalBytes -= length
                        count--
                    }
                }
            }
        }
        AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_attachment event=cache_published", null)
    }

    companion object {
        /** [AttachmentCache.shardFor] in the static form the cache loader calls. */
        fun shardFor(cache: AttachmentCache, file: File): Mutex = cache.shardFor(file)

        /** The URI a cached [file] is shown by. */
        fun uriOf(cache: AttachmentCache, file: File): String = cache.fileUri(file)

        /** [uriOf] and [sha256Hex] under the names the cache lookup (CachedAttachmentLoader) calls. */
        fun fromFile(cache: AttachmentCache, file: File): String = uriOf(cache, file)
        fun hashKey(value: String): String = sha256Hex(value)

        /**
         * Throws IOException as soon as the running total passes maxBytes, before writing that
         * chunk; a source of exactly maxBytes is accepted. The caller must delete the partly
         * written file.
         */
        suspend fun copyStream(
            input: InputStream,
            output: File,
            maxBytes: Long,
        ) {
            BufferedOutputStream(FileOutputStream(output), 8192).use { stream ->
                val buffer = ByteArray(16384)
                var total = 0L
                while (true) {
                    // Checked before each read, so a cancelled coroutine stops a long copy between
                    // chunks.
                    coroutineContext.ensureActive()
                    val read = input.read(buffer)
                    if (read < 0) break
                    total += read
                    if (total > maxBytes) throw IOException("Local cache budget exceeded")
                    stream.write(buffer, 0, read)
                }
            }
        }

        fun sha256Hex(value: String): String {
            val digest = MessageDigest.getInstance("SHA-256")
            // Each byte becomes two lowercase hex digits, giving a 64-character string.
            return digest.digest(value.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        }

        fun cacheKey(
            user: String,
            service: String,
            bot: String,
        ): String = sha256Hex(value = listOf(user, service, bot).joinToString("\u0000"))

        /** [complete] in the static form its frame (FileCopyContinuation) calls, [cache] first. */
        @JvmStatic
        suspend fun downloadToCache(
            cache: AttachmentCache,
            source: File,
            destination: File,
            generation: Long,
            onCopied: suspend () -> Unit,
        ) = cache.complete(source, destination, generation, onCopied)
    }
}

/** A cache event that only the cache log keeps (AttachmentCacheLoader's skipped local copy). */
internal fun AppLogger.event(message: String) = warnCache(null, message)
