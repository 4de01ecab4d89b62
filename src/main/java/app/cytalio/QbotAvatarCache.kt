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
    /**
     * Sixteen mutexes are allocated here; nothing in this file uses them.
     */
    private val locks = Array(16) { Mutex() }

    /**
     * Lookup order is the given client first, then no client, trying the qbot path before the
     * legacy bot path each time. The first existing file wins.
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
    suspend fun saveAvatarWithTimeout(
        baseUrl: String,
        accountId: String,
        clientId: String?,
        avatarPath: String,
        bytes: ByteArray,
    ): File? = withTimeoutOrNull(10_000L) {
        if (BitmapFactory.decodeByteArray(bytes, 0, bytes.size) == null) throw InvalidResponseException.INVALID_RESPONSE
        val target = buildCacheFile(baseUrl, accountId, clientId, avatarPath)
        target.parentFile?.mkdirs()
        val temporary = File(target.parentFile, target.name + ".part")
        temporary.writeBytes(bytes)
        coroutineContext.ensureActive()
        if (!temporary.renameTo(target)) {
            temporary.delete()
            null
        } else {
            target
        }
    }

    /**
     * Part bots (botsK, s43): the avatar at [avatarPath] for the account, bot and server (AvatarFileLoader): its
     * cached file, else the bytes [download] gets for the path, saved ([saveAvatarWithTimeout]); null when neither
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
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { findCachedFile(baseUrl, accountId, clientId, avatarPath) }
            ?.let { return it }
        val bytes = download(avatarPath) ?: return null
        return saveAvatarWithTimeout(baseUrl, accountId, clientId, avatarPath, bytes)
    }

    /**
     * Drops the cached avatars when an account is evicted; the files are named by a hash of the
     * account, client and path, so the account's own files can't be told apart and the whole
     * cache goes.
     */
    fun evictAccount(accountId: String) {
        AppLogger.debugCache("qbot_avatar event=evicted account=${accountId.isNotBlank()}")
        cacheDir.deleteRecursively()
    }

    private fun buildCacheFile(
        baseUrl: String,
        accountId: String,
        clientId: String?,
        avatarPath: String,
    ): File {
        // Files go in a folder per base URL. The account, client and path are joined with NUL
        // separators so that different field splits cannot give the same key.
        val botKey = AgentUiUtils.buildKey("avatar", baseUrl)
        val clientDir = File(cacheDir, botKey.substringAfter(':', botKey))
        val fileKey = AgentUiUtils.buildKey("avatar", "$accountId\u0000${clientId.orEmpty()}\u0000$avatarPath")
        // If the path has no dot, the whole path becomes the extension.
        val extension = avatarPath.substringAfterLast('.', avatarPath)
        val fileName = "${fileKey.substringAfter(':', fileKey)}.$extension"
        return File(clientDir, fileName)
    }

}
