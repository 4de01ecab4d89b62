package app.chat

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AttachmentLoader(
    private val context: Context,
) {
    var isLoading: Boolean = false

    private val mutex = Mutex()

    // ---- chat J (session 34): the suspend member AttachmentLoadContinuation re-enters ----

    /**
     * Loads [items] one batch at a time under the loader's lock (AttachmentLoadContinuation is its frame): while it
     * runs [isLoading] is set; [state] is what the caller loaded before and stays in front. Guess: the frame keeps a
     * name beside the list, taken as the file names read.
     */
    suspend fun loadAttachments(state: Any?, items: List<*>?): List<Any?> = mutex.withLock {
        isLoading = true
        try {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                listOfNotNull(state) + items.orEmpty().filter { item ->
                    val name = (item as? android.net.Uri)?.lastPathSegment ?: item?.toString()
                    !name.isNullOrEmpty()
                }
            }
        } finally {
            isLoading = false
        }
    }
}
