package app.model

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RemoteFileAttachmentTest {
    @Test
    fun storagePathSanitizesNameAndFallsBackOnBlankPrefix() {
        fun path(name: String, prefix: String = "/uploads") =
            OutgoingFileAttachment("f1", name, null, null, prefix).buildStoragePath()
        assertEquals("/media/f1-my_report_v2_.pdf", path("dir\\sub/my report (v2).pdf", " /media/ "))
        assertEquals("/uploads/f1-file", path("***", "//"))
        assertEquals(512, path("a".repeat(600)).toByteArray(Charsets.UTF_8).size)
    }

    @Test
    fun remoteReferenceIsUsableOnlyForItsTargetBeforeExpiry() {
        val target = RemoteFilePreparationTarget("env", "ws", "s1", "acct", 1L, null)
        fun reference(path: String, expiresAt: Instant) =
            RemoteFileAttachmentReference("p", "a", path, target, expiresAt)
        val later = Instant.now().plusSeconds(60)
        assertTrue(reference("/uploads/x", later).isUsable("env", "ws", "s1"))
        assertFalse(reference("/uploads/x", later).isUsable("env", "ws", "s2"))
        assertFalse(reference("/uploads/x", Instant.now().minusSeconds(1)).isUsable("env", "ws", "s1"))
        assertFalse(reference("/uploads/x\n", later).isUsable("env", "ws", "s1"))
    }
}
