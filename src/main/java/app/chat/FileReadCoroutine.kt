/*
 * Opens the PDF at the given file on the IO dispatcher and writes success or failure into the
 * state, rethrowing cancellation instead.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.coroutineContext

internal class FileReadCoroutine(
    private val file: File,
) {
    suspend fun run(state: MutableState<Result<PdfDocument>?>) {
        var opened: PdfDocument? = null
        try {
            val document = withContext(Dispatchers.IO) { PdfFileOpener(file).open().also { opened = it } }
            coroutineContext.ensureActive()
            state.value = Result.success(document)
        } catch (error: CancellationException) {
            opened?.loadPages()
            throw error
        } catch (error: Throwable) {
            opened?.loadPages()
            state.value = Result.failure(error)
        }
    }
}
