/*
 * Loads a cached avatar catalog, maps each avatar URL to its cached file, and applies both to the
 * source in one update.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarCatalog
import java.io.File
import java.util.concurrent.CancellationException

internal class QbotAvatarCacheLoader(
    private val source: FileSource,
    private val session: AvatarSession,
    private val index: Int,
) {
    suspend fun load() {
        try {
            val fileSource = source as FileSourceImpl
            // No cache key or no catalog ends the load quietly, without an update or an error.
            val catalog = fileSource.cache.loadAvatarCatalog(fileSource.cacheKey ?: return, QbotWaitCoroutine(fileSource, 0))
                as QbotAvatarCatalog? ?: return
            // Avatars without a cached file are skipped.
            val thumbnails = buildMap<String, File> {
                for (avatar in catalog.avatars) {
                    val file = fileSource.cachedFile(avatar.url)
                    if (file != null) {
                        put(avatar.url, file)
                    }
                }
            }
            fileSource.update(AvatarCacheApply(index, 4, session, source, catalog, thumbnails))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not reported as cache_read_failed.
            throw e
        } catch (_: Exception) {
            session.onError("cache_read_failed")
        }
    }
}
