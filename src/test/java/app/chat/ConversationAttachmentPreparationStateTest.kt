package app.chat

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConversationAttachmentPreparationStateTest {
    @Test
    fun onlyAFailedEntryCountsAsAFailedAttachment() {
        val pending = AttachmentPreparationEntry(AttachmentKind2.Image, AttachmentPreparationState.PENDING)
        val failed = AttachmentPreparationEntry(
            AttachmentKind2.File,
            Failed(AttachmentPreparationFailure(AttachmentError.FILE_EXPIRED, 2L)),
        )
        assertFalse(ConversationAttachmentPreparationState(mapOf("a" to pending)).hasFailedAttachment)
        assertTrue(ConversationAttachmentPreparationState(mapOf("a" to pending, "b" to failed)).hasFailedAttachment)
    }
}
