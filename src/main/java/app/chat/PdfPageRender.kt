package app.chat

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The document's first page drawn on white into a bitmap that fits [width] x [height] (the page's
 * aspect ratio kept), as FileImage shows a PDF file. The renderer handles one page at a time, so
 * the page is opened under the document's mutex; a closed document throws IllegalStateException.
 */
suspend fun PdfDocument.render(width: Int, height: Int): Bitmap = withContext(Dispatchers.IO) {
    require(width > 0 && height > 0) { "PDF render size must be positive" }
    mutex.withLock {
        check(!closed && pageCount > 0) { "PDF document is closed or empty" }
        renderer.openPage(0).use { page ->
            val scale = minOf(width.toFloat() / page.width, height.toFloat() / page.height)
            val bitmap = Bitmap.createBitmap(
                (page.width * scale).toInt().coerceAtLeast(1),
                (page.height * scale).toInt().coerceAtLeast(1),
                Bitmap.Config.ARGB_8888,
            )
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            bitmap
        }
    }
}
