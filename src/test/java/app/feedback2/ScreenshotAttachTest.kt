package app.feedback2

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.auth3.AuthSessionManager
import app.diagnostics.AppLocalization
import app.diagnostics.DiagnosticLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.MachineTokenProvider
import app.feedback.FeedbackApi
import app.session2.FeedbackSubmitter
import app.startup2.AppComponent
import app.telemetry.EventTracker
import com.alnevio.mobile.AlnevioApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import screenshot.detect.ScreenshotAttachmentResolver
import screenshot.detect.ScreenshotResult
import java.io.ByteArrayInputStream

/** The feedback screen attaches the one image MediaStore added around a screenshot request. */
@RunWith(RobolectricTestRunner::class)
class ScreenshotAttachTest {
    /** MediaStore's images: one row, image 42; the window asked for is kept. */
    class Images : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            window = args?.toList()
            return MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(42L)) }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun theImageAddedAroundTheRequestIsAttached() {
        val app = RuntimeEnvironment.getApplication() as AlnevioApplication
        val graph = app.generatedComponent() as AppComponent
        Robolectric.setupContentProvider(Images::class.java, MediaStore.AUTHORITY)
        val image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 42L)
        shadowOf(app.contentResolver).registerInputStream(image, ByteArrayInputStream(byteArrayOf(1)))
        val viewModel = FeedbackViewModel(
            graph.binding224.get() as FeedbackSubmitter, graph.binding225.get() as FeedbackScope, graph.binding159.get() as FeedbackApi,
            graph.settingsHandlers.get() as AuthSessionManager, graph.binding45.get() as MachineTokenProvider,
            graph.binding36.get() as AppLocalization, graph.preferencesProvider.get() as DiagnosticLogger,
            graph.networkProvider.get() as EncryptedPrefsStore, graph.binding226.get() as ScreenshotAttachmentResolver,
            graph.binding71.get() as EventTracker,
        )
        val takenAt = System.currentTimeMillis()

        viewModel.attachScreenshot(ScreenshotResult(7L, takenAt))
        val deadline = System.currentTimeMillis() + 5_000
        while (viewModel.stateFlow.value.selectedImageUris.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf(image), viewModel.stateFlow.value.selectedImageUris)
        val seconds = takenAt / 1000
        assertEquals(listOf((seconds - 3).toString(), (seconds + 6).toString(), "0"), window)
    }

    companion object {
        @Volatile
        var window: List<String>? = null
    }
}
