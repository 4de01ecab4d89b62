package app.feedback2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBitmapCoroutine(
    val repository: RecordingAttachment,
    val context: Context,
    val bitmapState: MutableState<Bitmap?>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the load runs with withContext instead.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The bitmap is produced on the IO dispatcher, then stored in the state
        bitmapState.value = withContext(Dispatchers.IO, VideoThumbnailLoader(repository, context, null) as suspend CoroutineScope.() -> Bitmap?)
    }
}
