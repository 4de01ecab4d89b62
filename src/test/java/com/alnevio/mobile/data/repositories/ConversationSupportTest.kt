package com.alnevio.mobile.data.repositories

import app.model.OutgoingFileAttachment
import app.model.OutgoingUserMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ConversationSupportTest {
    @Test
    fun userMessageCarriesItsTextAndFileMountPaths() {
        val file = OutgoingFileAttachment("f1", "my report.pdf", "application/pdf", 12L)
        val message = ConversationSupport.toRequestMessage(OutgoingUserMessage(" hi ", emptyList(), listOf(file), false))
        assertEquals("user", message["role"])
        assertEquals(listOf(mapOf("type" to "text", "text" to "hi")), message["content"])
        val attachment = (message["file_attachments"] as List<*>).single() as Map<*, *>
        assertEquals("/uploads/f1-my_report.pdf", attachment["mount_path"])
        assertEquals(12L, attachment["size_bytes"])
        assertFalse(attachment.containsKey("rc_attachment"))
    }

    @Test
    fun noFilesAndNoTextGiveAnEmptyContentList() {
        val message = ConversationSupport.toRequestMessage(OutgoingUserMessage("  ", emptyList(), emptyList(), false))
        assertEquals(emptyList<Any>(), message["content"])
        assertFalse(message.containsKey("file_attachments"))
    }

    @Test
    fun imagesWithoutMarkersGoBeforeTheTextAsImageBlocks() {
        val message = ConversationSupport.toRequestMessage(OutgoingUserMessage("x", listOf("data:image/jpeg;base64,AAEC"), emptyList(), false))
        val image = mapOf("type" to "image", "source" to mapOf("type" to "base64", "media_type" to "image/jpeg", "data" to "AAEC"))
        assertEquals(listOf(image, mapOf("type" to "text", "text" to "x")), message["content"])
    }
}
