/*
 * Runs DeleteDocumentCoroutine for uri on the IO dispatcher. Then, whether that finishes, fails or
 * is cancelled, it resets the status flag and shows a message keyed by fileName.
 */
package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.cytalio.support.AppHelpers
import app.feedback.UserMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageDownloadJob(val context: Context, val fileName: String, val uri: Uri, val status: MutableState<Any?>) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO, DeleteDocumentCoroutine(context, uri, null) as suspend CoroutineScope.() -> Any?)
        } finally {
            AppHelpers.resetFlag(status)
            UserMessages.show(context, fileName)
        }
    }
}
