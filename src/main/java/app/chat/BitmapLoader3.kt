/*
 * Loads an image into a Compose state holder. When enabled, it sets Empty if caching is off, or
 * reuses a bitmap that ImageCache holds under cacheKey. Otherwise it sets Loading, fetches bytes
 * through whatever loader loaderHolder holds at that moment, decodes them off the main thread,
 * then caches and publishes the result. A null loader, null bytes, a null decode or a failure all
 * end in Empty, while cancellation propagates.
 */
package app.chat
import app.chat.BitmapState.Empty
import app.chat.BitmapState.Loading

import androidx.compose.runtime.MutableState
import app.model.DeliveredArtifactFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapLoader3(val enabled: Boolean, val cacheEnabled: Boolean, val cacheKey: String, val imageState: MutableState<Any?>, val loaderHolder: MutableState<(suspend (DeliveredArtifactFile, Int) -> ByteArray?)?>, val request: DeliveredArtifactFile, val sizeHint: Int) {

    suspend operator fun invoke(scope: CoroutineScope) {
        if (!enabled) {
            return
        }
        if (!cacheEnabled) {
            // With caching off nothing is fetched at all, so the state goes straight to Empty.
            imageState.value = Empty; return
        }
        val h = ImageCache.get(cacheKey)
        if (h != null) {
            imageState.value = LoadedBitmap(h); return
        }
        imageState.value = Loading
        val loader = loaderHolder.value
        val bitmap = if (loader == null) null else runCatching {
            val data = loader(request, sizeHint)
            // Decoding runs on Dispatchers.Default, sampled against sizeHint.
            if (data == null) null else withContext(Dispatchers.Default) { decodeSampledBitmap(sizeHint, data) }
        }.getOrElse { e ->
            // Failures other than cancellation fall back to the empty state
            if (e is CancellationException) throw e
            null
        }
        if (bitmap != null) {
            ImageCache.put(cacheKey, bitmap)
            imageState.value = LoadedBitmap(bitmap)
        } else imageState.value = Empty
    }
}
