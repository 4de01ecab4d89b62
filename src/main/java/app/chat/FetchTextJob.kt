/*
 * Fetches text with the supplied suspend function and writes the outcome into a produce-state
 * scope: EmptyState on null, otherwise a ByteArrayAttachment holding the ByteArray that
 * Utf8BytesCoroutine returns on the IO dispatcher.
 */
package app.chat

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchTextJob(
    private val fetchText: suspend () -> String?,
) {
    suspend fun run(image: ProduceStateScope<Any?>) {
        val text = fetchText() ?: run {
            image.value = EmptyState
            return
        }
        val bytes = withContext(Dispatchers.IO, Utf8BytesCoroutine(text)) as ByteArray
        image.value = ByteArrayAttachment(bytes)
    }
}
