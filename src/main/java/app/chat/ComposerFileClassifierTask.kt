package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// The coroutine that the app.cytalio.ComposerEventHandler (kind 1, a file
// picker's result) launches: its twelve values are classify's, in classify's order.

/** Runs [classify] over the picked [selectedItems] in the launching scope. */
@Suppress("UNCHECKED_CAST")
class ComposerFileClassifier(
    private val selectedItems: List<*>,
    private val composer: SessionController,
    private val unreadableMessage: String,
    private val imageLimitMessage: String,
    private val fileLimitMessage: String,
    private val classificationAttempt: Int?,
    private val context: Context,
    private val imageItems: State<*>,
    private val fileItems: State<*>,
    private val onImagesSelected: State<*>,
    private val onFilesSelected: State<*>,
    private val progressState: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = classify(
        selectedItems as List<Uri>, composer, unreadableMessage, imageLimitMessage, fileLimitMessage, classificationAttempt,
        context, imageItems as State<List<Uri>>, fileItems as State<List<Uri>>,
        onImagesSelected as State<(List<Uri>) -> Unit>, onFilesSelected as State<(List<Uri>) -> Unit>,
        progressState as MutableState<String?>,
    )
}
