package app.chat

import org.junit.Assert.assertEquals
import org.junit.Test

class ChatButtonsTest {
    private val ready = DraftPrepared("content")

    @Test
    fun committedUrisStayWhileReadyAndTheRestArePublishedOnlyAsAWholeBatch() {
        val preparation = ConversationAttachmentPreparationState(
            mapOf(
                "a" to AttachmentPreparationEntry(AttachmentKind2.Image, ready),
                "b" to AttachmentPreparationEntry(AttachmentKind2.Image, AttachmentPreparationState.PENDING),
                "f" to AttachmentPreparationEntry(AttachmentKind2.File, ready),
            )
        )
        val committed = AttachmentDraftPublicationState(setOf("a"))

        val resolved = ChatButtons.ResolvedAttachmentDraftPublicationState(preparation, listOf("a", "b"), listOf("f"), true, committed)
        assertEquals(ModelResolver(true, false, setOf("a", "f"), AttachmentDraftPublicationState(setOf("a", "f"))), resolved)

        val notCommitted = ChatButtons.ResolvedAttachmentDraftPublicationState(
            preparation, listOf("a", "b"), listOf("f"), false, AttachmentDraftPublicationState()
        )
        assertEquals(ModelResolver(false, false, setOf("f"), AttachmentDraftPublicationState(setOf("f"))), notCommitted)
    }
}
