package app.chat

import android.content.Context
import kotlinx.coroutines.sync.Mutex

internal class AttachmentLoader(
    private val context: Context,
) {
    var isLoading: Boolean = false

    private val mutex = Mutex()
}
