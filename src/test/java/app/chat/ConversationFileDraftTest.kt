package app.chat

import android.content.Context
import android.net.Uri
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConversationFileDraftTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val uri = Uri.parse("content://drafts/1")

    @Test
    fun anImageMimeTypeWinsAndOtherwiseTheExtensionDecides() {
        assertTrue(ConversationFileDraft(uri, "notes", " IMAGE/png", 1L).isImage())
        assertTrue(ConversationFileDraft(uri, "photo.JPG", "application/octet-stream", 1L).isImage())
        assertFalse(ConversationFileDraft(uri, "notes", null, 1L).isImage())
    }

    @Test
    fun theUploadReadsTheDraftsUriThroughTheContentResolver() {
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream("abc".toByteArray()))
        val request = ConversationFileDraft(uri, "a.txt", "text/plain", 3L).toAttachment(context)
        assertEquals("abc", request.contentProvider.openStream().readBytes().decodeToString())
        assertEquals("a.txt", request.filename)
    }
}
