package app.feedback2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class LoadBitmapCoroutineTest {
    // A cache path that is gone from disk is passed over: the first frame is read through the recording's uri.
    @Test
    fun missingCacheFileFallsBackToTheUri() {
        val context: Context = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("content://recordings/feedback-1")
        val frame = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        ShadowMediaMetadataRetriever.addFrame(context, uri, 0L, frame)
        val thumbnail = mutableStateOf<Bitmap?>(null)

        runBlocking { LoadBitmapCoroutine(RecordingAttachment(uri, "/no/such/recording.mp4"), context, thumbnail).invoke(this) }

        // The retriever hands back its own copy of the registered frame; with no frame for the source it would be null.
        assertEquals(frame.width to frame.height, thumbnail.value?.let { it.width to it.height })
    }
}
