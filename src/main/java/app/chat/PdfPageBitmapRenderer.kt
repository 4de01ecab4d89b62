/*
 * Renders one page of a PdfDocument into a new ARGB_8888 bitmap on the IO dispatcher, taking the
 * document's mutex so page opens on the shared renderer never overlap. The output width is limited
 * to 1..2048, the height follows the page's aspect ratio, and the total is scaled down to about
 * four million pixels at most.
 */
package app.chat

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun PdfDocument.renderPageBitmap(
    pageIndex: Int,
    maxWidth: Int,
): Bitmap = withContext(Dispatchers.IO) {
    // PdfRenderer allows only one open page at a time, and the closed check must run under the
    // same lock that guards closing.
    mutex.withLock {
        check(!closed) { "PDF renderer is closed" }
        require(pageIndex >= 0 && pageIndex < pageCount) { "PDF page index out of bounds" }
        val page = renderer.openPage(pageIndex)
        page.use { currentPage ->
            val naturalWidth = currentPage.width.coerceAtLeast(1)
            val naturalHeight = currentPage.height.coerceAtLeast(1)
            // Example: a 612×792 page with maxWidth 4000 gives width 2048 and height 792*2048/612
            // = 2650. That is 5,427,200 pixels, so it is scaled below.
            val targetWidth = maxWidth.coerceIn(1, 2048)
            var width = targetWidth.toLong()
            // Long math keeps the product from overflowing, and integer division truncates, with a
            // floor of 1.
            var height = maxOf(1L, naturalHeight.toLong() * width / naturalWidth.toLong())
            val maxPixels = 4_000_000L
            val scale = if (width * height > maxPixels) {
                // The square-root factor shrinks both sides equally. For 2048×2650 it is about
                // 0.8585, which gives 1758×2275, just under four million pixels.
                kotlin.math.sqrt(maxPixels.toDouble() / (width * height).toDouble())
            } else {
                1.0
            }
            width = maxOf(1, (width * scale).toInt()).toLong()
            height = maxOf(1L, (height * scale).toLong())
            val intWidth = width.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            val intHeight = height.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            val bitmap = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888)
            try {
                currentPage.render(
                    bitmap,
                    null,
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY,
                )
            } catch (error: Throwable) {
                // If rendering fails, the bitmap's memory is freed before the error is rethrown,
                // so no half-drawn bitmap is returned.
                bitmap.recycle()
                throw error
            }
            bitmap
        }
    }
}
