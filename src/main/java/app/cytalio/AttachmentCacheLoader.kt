/*
 * Copies a picked attachment into a keyed cache file and returns that file's URI, or null on
 * failure. Under a per-file shard lock an existing entry is reused; otherwise, while holding a
 * size permit, the content URI is streamed into a part file, with the local copy as fallback, and
 * publish installs it as the final file.
 */
package app.cytalio

import app.chat.ui.AttachmentSelection
import app.chat.ui.CachedFile
import app.diagnostics.AppLogger
import com.alnevio.mobile.features.qbot.QbotFile
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

internal class AttachmentCacheLoader(
    private val cache: AttachmentCache,
    private val cacheKey: String,
    private val qbotFile: QbotFile,
    private val uri: AttachmentSelection,
    private val localSource: CachedFile
) {
    suspend fun load(): String? {
        // Read before locking, so newPartFile and publish get the same generation value.
        val generation = cache.clearGeneration
        val final = cache.entryFile(cacheKey, "file:${qbotFile.id}")
        AttachmentCache.shardFor(cache, final).withLock {
            // A hit only refreshes the modified time; no size permit is taken.
            if (final.isFile) {
                final.setLastModified(System.currentTimeMillis())
                return AttachmentCache.uriOf(cache, final)
            }
            cache.sizeLock.withPermit {
                var created: File? = null
                try {
                    val part = cache.newPartFile(final, generation)
                    created = part
                    try {
                        // A null stream throws, so it also reaches the local-file fallback.
                        val source = cache.context.contentResolver.openInputStream(uri.uri)
                            ?: throw IOException("Original unavailable")
                        source.use { input ->
                            AttachmentCache.copyStream(input, part, cache.maxBytes)
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // The original can't be read; copy from the local file instead.
                        FileInputStream(localSource.file).use { input ->
                            AttachmentCache.copyStream(input, part, cache.maxBytes)
                        }
                    }
                    cache.publish(part, final, generation)
                    return AttachmentCache.uriOf(cache, final)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown at both levels, so it never triggers the fallback
                    // or a null result.
                    throw e
                } catch (e: Exception) {
                    AppLogger.event("qbot_attachment event=local_cache_skipped category=" + e.javaClass.simpleName)
                    return null
                } finally {
                    // Runs on every exit, so a part left behind by a failed copy is deleted.
                    created?.delete()
                }
            }
        }
    }
}
