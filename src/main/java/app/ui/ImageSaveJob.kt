/*
 * Runs an image save on the IO dispatcher as a suspend block for a coroutine scope, then hides the
 * loading indicator and shows a user message keyed by entryUrl.
 */
package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.feedback.UserMessages

class ImageSaveJob(
    val context: Context,
    val entryUrl: String,
    val saveUri: Uri,
    val loadingVisible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO, ImageSaveCoroutine(context, saveUri))
        } finally {
            // Runs on success and on failure alike.
            loadingVisible.value = false
            // The same message is shown whatever the outcome, so it does not tell the user whether
            // the save worked.
            UserMessages.show(context, entryUrl)
        }
    }
}
