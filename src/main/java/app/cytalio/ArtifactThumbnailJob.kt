/*
 * Renders a fixed-size PNG preview of an artifact's source file into the attachment cache and
 * returns the key from keyProvider on every path that does not throw. execute reads the cache's
 * clear generation first, then fetches the key and skips rendering unless the attachment built
 * from owner and key reports an image. It then holds the shard lock chosen for the preview content
 * file while renderAndPublish encodes into a part file and publishes it with that generation.
 * Failures other than cancellation and non-Exception throwables are logged and swallowed.
 */
package app.cytalio

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.diagnostics.AppLogger
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import com.alnevio.mobile.features.qbot.QbotAttachment
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

class ArtifactThumbnailJob(
    private val cache: AttachmentCache,
    private val keyProvider: suspend () -> String,
    private val owner: String,
    private val cacheScope: String,
    private val artifactId: String,
    private val sourceFile: File,
    private val attachmentRef: suspend () -> Unit,
) {
    suspend fun execute(): String {
        // Read before keyProvider suspends, so the part file and publish both carry the generation
        // seen when the job started.
        val cacheGeneration = cache.clearGeneration
        val key = keyProvider()
        // Non-image attachments return the key without touching the cache or taking a lock.
        if (!QbotAttachment(owner, key, null).isImageAttachment()) return key
        val file = cache.contentFile(cacheScope, "artifact-preview:$artifactId")
        return cache.shardFor(file).withLock {
            renderAndPublish(file, cacheGeneration, key)
        }
    }

    // The thumbnail is encoded into a part file, which is published only after a successful PNG encode
    // and removed on every path afterwards.
    private suspend fun renderAndPublish(file: File, cacheGeneration: Long, key: String): String {
        val part = cache.newPartFile(file, cacheGeneration)
        return try {
            // Decodes to an exact 216 by 216 non-hardware bitmap with the loader's memory and disk
            // caches off, so only this cache keeps the result.
            val request = ImageRequest.Builder(cache.context).apply {
                data(sourceFile)
                size(216, 216)
                precision(Precision.EXACT)
                allowHardware(false)
                memoryCachePolicy(CachePolicy.DISABLED)
                diskCachePolicy(CachePolicy.DISABLED)
            }.build()
            // A non-success result or a drawable that is not a BitmapDrawable both give null.
            val bitmap = ((cache.context.imageLoader.execute(request) as? SuccessResult)?.drawable
                as? BitmapDrawable)?.bitmap
            if (bitmap == null) {
                part.delete()
                return key
            }
            val compressed = part.outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            // attachmentRef runs only after a successful encode and before publish; the part is
            // deleted afterwards in both branches.
            if (!compressed) part.delete() else {
                attachmentRef()
                cache.publish(part, file, cacheGeneration)
                part.delete()
            }
            key
        } catch (error: CancellationException) {
            part.delete()
            throw error
        } catch (error: Exception) {
            // Only the exception's class name is logged.
            AppLogger.debugCache("qbot_attachment event=thumbnail_cache_failed category=${error.javaClass.simpleName}")
            part.delete()
            key
        } catch (error: Throwable) {
            part.delete()
            throw error
        }
    }
}
