/*
 * Renders one PDF page on the IO dispatcher and publishes the bitmap, or the error, as produced
 * Compose state.
 */
package app.chat

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

private suspend fun ProduceStateScope<Result<Bitmap>?>.loadBitmap(loader: PdfDocument, pageIndex: Int, maxWidth: Int) {
    var bitmap: android.graphics.Bitmap? = null
    try {
        bitmap = withContext(Dispatchers.IO) { loader.renderPageBitmap(pageIndex, maxWidth) }
        // If the producer was cancelled during rendering, this throws, so the bitmap is recycled
        // instead of published.
        currentCoroutineContext().ensureActive()
        value = Result.success(bitmap)
    } catch (cancelled: CancellationException) {
        // Rethrown after recycling so cancellation still propagates.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle()
        throw cancelled
    } catch (e: Throwable) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle()
        value = Result.failure(e)
    }
}
