/*
 * Measures and clears the app's caches: three disk stores, a sweeper, several in-memory holders,
 * and the Coil image loader's disk and memory caches. getCacheSize adds up byte counts from all
 * the disk-backed sources. cleanupAll runs clearMemory and then cleanupStorage. It logs a start
 * entry, then either a success entry or a failure entry that names the stage. The file-level
 * opt-in allows calls into APIs that Coil marks experimental.
 */
@file:OptIn(coil.annotation.ExperimentalCoilApi::class)

package app.auth3

import android.content.Context
import coil.Coil
import app.automation.PendingSet
import app.cache2.AppCacheManager
import app.cache2.ArtifactCache
import app.cache2.ArtifactTempStore
import app.cache2.AttachmentStorage
import app.cache2.clearAppCache
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.QbotCacheManager
import app.session2.CatalogLeaseManager
import app.session2.EnvironmentCatalog
import app.voice6.CacheHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CacheCleanup(
    internal val databaseManager: AppCacheManager,
    private val artifactDiskCache: ArtifactCache,
    private val uploadedAttachmentStore: AttachmentStorage,
    private val artifactTempStore: ArtifactTempStore,
    private val voiceHistoryDetailMemoryCache: CacheHolder,
    private val cloudAutomationGroupCache: PendingSet,
    private val catalogs: CatalogLeaseManager,
    private val environmentCatalog: EnvironmentCatalog,
    private val sweeper: QbotCacheManager,
    private val appContext: Context,
) {
    /**
     * The three stores are measured one after another on Dispatchers.IO, and the sweeper is
     * measured on the caller's context. With sizes of 10, 20 and 5 bytes, a sweeper size of 3, and
     * no Coil disk cache, the result is 38.
     */
    suspend fun getCacheSize(): Long {
        var total = withContext(Dispatchers.IO) { artifactDiskCache.totalSizeBytes() }
        total += withContext(Dispatchers.IO) { uploadedAttachmentStore.totalSizeBytes() }
        total += withContext(Dispatchers.IO) { artifactTempStore.totalSizeBytes() }
        total += sweeper.measureCacheBytes()
        // The loader's disk cache size is read under the cache's own lock.
        val runtimeSlot = Coil.imageLoader(appContext).diskCache
        total += if (runtimeSlot != null) {
            val cache = runtimeSlot
            synchronized(cache) {
                cache.size
            }
        } else {
            0L
        }
        return total
    }

    /**
     * Memory is cleared before storage, so a failure in clearMemory leaves storage untouched.
     * Either failure is logged with its stage, "app" or "artifact", and is then rethrown to the
     * caller.
     */
    suspend fun cleanupAll() {
        AppLogger.log(LogLevel.INFO, "App.Cache", "cache_cleanup_all start", null)
        try {
            clearMemory()
        } catch (e: Exception) {
            AppLogger.log(LogLevel.INFO, "App.Cache", "cache_cleanup_all result=failure stage=app", null)
            throw e
        }
        try {
            cleanupStorage()
        } catch (e: Exception) {
            AppLogger.log(LogLevel.INFO, "App.Cache", "cache_cleanup_all result=failure stage=artifact", null)
            throw e
        }
        AppLogger.log(LogLevel.INFO, "App.Cache", "cache_cleanup_all result=success", null)
    }

    /**
     * Only the voice history holder is cleared under its own lock. The other clears run directly
     * on the caller's context.
     */
    suspend fun clearMemory() {
        app.core2.MemoryCaches.clear()
        cloudAutomationGroupCache.flush()
        environmentCatalog.invalidate()
        catalogs.invalidate()
        databaseManager.clearAppCache()
        synchronized(voiceHistoryDetailMemoryCache) { voiceHistoryDetailMemoryCache.cache.clear() }
    }

    /**
     * The sweeper runs first, then the three stores on Dispatchers.IO, then Coil's disk cache and
     * memory cache, each skipped when the loader has none.
     */
    suspend fun cleanupStorage() {
        sweeper.cleanupCache()
        withContext(Dispatchers.IO) { artifactDiskCache.clear() }
        withContext(Dispatchers.IO) { uploadedAttachmentStore.removeAll() }
        withContext(Dispatchers.IO) { artifactTempStore.clear() }
        // Every entry of the loader's disk cache is removed under the cache's own lock.
        val runtime = Coil.imageLoader(appContext).diskCache
        if (runtime != null) {
            val cache = runtime
            synchronized(cache) {
                cache.clear()
            }
        }
        // Decoded images still held in the loader's memory cache would otherwise outlive the disk
        // entries removed above.
        val preferences = Coil.imageLoader(appContext).memoryCache
        if (preferences != null) {
            preferences.clear()
        }
    }
}
