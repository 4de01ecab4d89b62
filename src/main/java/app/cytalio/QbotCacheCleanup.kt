package app.cytalio

import app.chat.ui.ComposerUploadCache
import java.io.File

/*
 * The storage settings' measure and cleanup of the qbot caches (QbotCacheManager): the attachment
 * content cache and the composer's prepared uploads.
 */

private fun File.measureFiles(): Long = walkBottomUp().filter(File::isFile).sumOf(File::length)

/** Bytes the attachment content cache holds. */
internal fun measureAttachments(cache: AttachmentCache): Long = cache.cacheDir.measureFiles()

/**
 * Empties the attachment content cache. The clear generation moves on under the cache's lock, so a
 * download still in flight finds it changed and drops its copy instead of publishing it.
 */
internal fun cleanupAttachments(cache: AttachmentCache) {
    synchronized(cache.lock) {
        cache.clearGeneration += 1
        cache.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}

/** Bytes of the documents the composer copied for upload. */
fun ComposerUploadCache.measurePrepared(): Long = uploadDir.measureFiles()

/** Deletes the documents the composer copied for upload. */
fun ComposerUploadCache.clearPrepared() {
    uploadDir.listFiles()?.forEach { it.deleteRecursively() }
}
