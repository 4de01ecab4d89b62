package app.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import app.imageload.ImageSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SaveImageJobTest {
    @Test
    fun failedGallerySaveShowsTheFailureAndClearsTheSavingFlag() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val launcher = object : ActivityResultLauncher<Intent>() {
            override val contract: ActivityResultContract<Intent, *> get() = throw UnsupportedOperationException()
            override fun launch(input: Intent, options: ActivityOptionsCompat?) {}
            override fun unregister() {}
        }
        var saved = false
        val pendingDocument = mutableStateOf<ImageSource?>(null)
        val saving = mutableStateOf(true)

        // An image model no loader reads fails the API 29+ gallery write.
        val job = saveImageJob(42, context, { saved = true }, "Saved", launcher, pendingDocument, "Could not save", saving)
        coroutineScope { job() }

        assertEquals("Could not save", ShadowToast.getTextOfLatestToast())
        assertFalse(saved)
        assertNull(pendingDocument.value)
        assertFalse(saving.value)
    }
}
