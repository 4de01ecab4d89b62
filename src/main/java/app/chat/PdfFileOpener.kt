/*
 * Opens a local PDF read-only and pairs its descriptor with a PdfRenderer in a PdfDocument.
 */
package app.chat

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File

internal class PdfFileOpener(private val file: File) {
    fun open(): PdfDocument {
        require(file.isFile) { "PDF local file is missing" }
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        try {
            return PdfDocument(descriptor, PdfRenderer(descriptor))
        } catch (exception: Throwable) {
            descriptor.close()
            throw exception
        }
    }
}
