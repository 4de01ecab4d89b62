/*
 * Keeps bot avatar images in a per-server folder under the no-backup files directory, with each
 * file addressed through buildCacheFile by account, client and avatar path. findCachedFile finds
 * an existing file, falling back to a client-less key and a legacy path. cachedQbotAvatar tries
 * that lookup first, then downloads the bytes and stores them through saveAvatarBytesWithTimeout.
 * saveAvatarWithTimeout resolves an avatar URL into a path, and saveAvatar downloads it with a
 * size bound, checks the image dimensions and writes it through a temporary file in two steps run
 * by the client. evictAccount wipes the whole folder.
 */
package app.cytalio

import android.content.Context
import android.graphics.BitmapFactory
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.InvalidResponseException
import app.sellerel.AgentUiUtils

class QbotAvatarCache(
    context: Context,
    private val api: ApiClient,
) {
    @JvmField internal val cacheDir = File(context.noBackupFilesDir, "qbot-avatars")
    private val locks = Array(16) { Mutex() }

    /**
     * Returns the first existing regular file among these candidates, in order: the given client
     * with the path as given, the same client with /api/v1/qbot/avatars/ rewritten to
     * /api/v1/bot/avatars/, then both paths with no client. With a null clientId only the last two
     * are tried. A path without that segment is checked twice.
     */
    fun findCachedFile(
        baseUrl: String,
        accountId: String,
        clientId: String?,
        avatarPath: String,
    ): File? {
        val paths = listOf(
            avatarPath,
            avatarPath.replace("/api/v1/qbot/avatars/", "/api/v1/bot/avatars/"),
        )
        return (clientId?.let { listOf(it, null) } ?: listOf(null))
            .asSequence()
            .flatMap { candidateClient ->
                paths
                    .asSequence()
                    .map { path -> buildCacheFile(baseUrl, accountId, candidateClient, path) }
            }
            .firstOrNull(File::isFile)
    }

    /**
     * Writes an avatar's downloaded [bytes] to its cache file (through a temporary file, so a
     * reader never sees half of it), giving up after ten seconds; the file, or null when the
     * bytes are no image or ten seconds ran out.
     */
    suspend fun saveAvatarBytesWithTimeout(
        baseUrl: String,
        accountId: String,
        clientId: String?,
        avatarPath: String,
        bytes: ByteArray,
    ): File? = withTimeoutOrNull(10_000L) {
        // The full decode serves as the image check, so bytes that BitmapFactory can't read write
        // nothing.
        if (BitmapFactory.decodeByteArray(bytes, 0, bytes.size) == null) return@withTimeoutOrNull null
        val target = buildCacheFile(baseUrl, accountId, clientId, avatarPath)
        target.parentFile?.mkdirs()
        val temporary = File(target.parentFile, target.name + ".part")
        try {
            temporary.writeBytes(bytes)
            // writeBytes blocks and can't be interrupted, so a timeout or cancellation that
            // arrived during the write stops the save here, before the rename.
            coroutineContext.ensureActive()
            if (!temporary.renameTo(target)) {
                temporary.delete()
                null
            } else {
                target
            }
        } finally {
            temporary.delete()
        }
    }

    /**
     * The avatar at [avatarPath] for the account, bot and server (AvatarFileLoader): its
     * cached file, else the bytes [download] gets for the path, saved ([saveAvatarBytesWithTimeout]); null when neither
     * gives one.
     */
    suspend fun cachedQbotAvatar(
        accountId: String,
        baseUrl: String,
        clientId: String?,
        avatarPath: String,
        download: suspend (String) -> ByteArray?,
    ): File? {
        if (avatarPath.isBlank()) return null
        // The blocking disk lookup runs on the IO dispatcher, and a hit returns at once without
        // downloading.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { findCachedFile(baseUrl, accountId, clientId, avatarPath) }
            ?.let { return it }
        val bytes = download(avatarPath) ?: return null
        return saveAvatarBytesWithTimeout(baseUrl, accountId, clientId, avatarPath, bytes)
    }

    /**
     * Drops the cached avatars when an account is evicted; the files are named by a hash of the
     * account, client and path, so the account's own files can't be told apart and the whole
     * cache goes.
     */
    fun evictAccount(accountId: String) {
        // The log records only whether the id is non-blank, never the id itself.
        AppLogger.debugCache("qbot_avatar event=evicted account=${accountId.isNotBlank()}")
        cacheDir.deleteRecursively()
    }

    /**
     * The directory comes from the server key. The file name comes from the account, client and
     * path joined by NUL characters, so account "ab" with client "c" and account "a" with client
     * "bc" get different keys; a null client counts as empty.
     */
    private fun buildCacheFile(
        baseUrl: String,
        accountId: String,
        clientId: String?,
        avatarPath: String,
    ): File {
        val botKey = AgentUiUtils.buildKey("avatar", baseUrl)
        val clientDir = File(cacheDir, botKey.substringAfter(':', botKey))
        val fileKey = AgentUiUtils.buildKey("avatar", "$accountId\u0000${clientId.orEmpty()}\u0000$avatarPath")
        // If the last path segment has no dot, the extension is empty.
        val extension = avatarPath.substringAfterLast('/').substringAfterLast('.', "")
        // For example, a path ending in x.png gives the key plus ".png", while a path ending in a
        // bare "x" gives a name ending in a dot.
        val fileName = "${fileKey.substringAfter(':', fileKey)}.$extension"
        return File(clientDir, fileName)
    }

    /**
     * Downloads at most 2,097,152 bytes and then runs two file steps through [client] with the
     * coroutine context. The first step must set the temporary file holder, and the second runs
     * after the bytes are written. A false from either step throws CancellationException.
     */
    suspend fun saveAvatar(
        baseUrl: String,
        avatarPath: String,
        target: File,
        client: suspend (() -> Unit) -> Boolean,
    ): File {
        val response = api.downloadBytesBounded(
            baseUrl,
            avatarPath,
            AvatarDownloadGuard(client, 4),
            2_097_152L,
            DownloadPurpose.QBOT_AVATAR,
        )
        // The bounds-only decode reads just the header. Undecodable bytes leave outWidth and
        // outHeight at -1, so this range check rejects them, as well as any side over 4096 px.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(response, 0, response.size, bounds)
        if (bounds.outWidth !in 1..4096 || bounds.outHeight !in 1..4096) {
            throw InvalidResponseException.INVALID_RESPONSE
        }
        val parent = target.parentFile ?: throw IllegalArgumentException("Required value was null.")
        val temporary = Ref.ObjectRef<File>()
        try {
            val context = coroutineContext
            if (!client(AvatarFileStep(context, parent, temporary, 22))) {
                throw CancellationException("QBot avatar owner changed")
            }
            val file = temporary.element ?: throw IllegalStateException("Required value was null.")
            file.writeBytes(response)
            if (!client(AvatarFileStep(context, file, target, 23))) {
                throw CancellationException("QBot avatar owner changed")
            }
            AppLogger.debugCache("qbot_avatar event=saved bytes=${response.size}")
        } finally {
            temporary.element?.delete()
        }
        return target
    }

    suspend fun saveAvatarWithTimeout(
        baseUrl: String,
        accountId: String,
        clientId: String?,
        avatarUrl: String,
        client: suspend (() -> Unit) -> Boolean,
    ): File? {
        val avatarPath = fileio.CloseUtils.fetchFileUrl(avatarUrl, accountId) ?: return null
        val target = buildCacheFile(baseUrl, accountId, clientId, avatarPath)
        // Taking over five seconds gives null and a save_timeout log. CancellationException is
        // rethrown, so outer cancellation and saveAvatar's owner-change error propagate instead of
        // becoming null. Other failures log only the exception class name and return null.
        return try {
            withTimeoutOrNull(5_000) {
                saveAvatar(
                    baseUrl = baseUrl,
                    avatarPath = avatarPath,
                    target = target,
                    client = client,
                )
            }.also {
                if (it == null) AppLogger.debugCache("qbot_avatar event=save_timeout")
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.debugCache("qbot_avatar event=save_failed category=${error.javaClass.simpleName}")
            null
        }
    }
}
