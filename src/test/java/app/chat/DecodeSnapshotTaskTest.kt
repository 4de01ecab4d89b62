package app.chat

import app.model.ConversationVisualizationPresentation
import java.io.IOException
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DecodeSnapshotTaskTest {
    private fun sha256(bytes: ByteArray) =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    private fun presentation(bytes: ByteArray, cloudID: String? = null) =
        ConversationVisualizationPresentation(sha256(bytes), "chart", false, cloudID)

    @Test
    fun snapshotWhoseHashMatchesIsReturnedAndAWholeHtmlPageOrWrongHashIsRefused() {
        val svg = "<svg><circle r=\"4\"/></svg>".toByteArray()
        assertEquals("<svg><circle r=\"4\"/></svg>", DecodeSnapshotTask(svg, presentation(svg)).decode())

        val page = "<!DOCTYPE html><p>x</p>".toByteArray()
        assertThrows(IOException::class.java) { DecodeSnapshotTask(page, presentation(page)).decode() }
        assertThrows(IOException::class.java) {
            DecodeSnapshotTask(svg, presentation("other".toByteArray())).decode()
        }
    }

    @Test
    fun cloudSnapshotsHaveTheSmallerSizeLimit() {
        val big = ByteArray(200_000) { 'a'.code.toByte() }
        assertEquals(200_000, DecodeSnapshotTask(big, presentation(big)).decode().length)
        assertThrows(IOException::class.java) { DecodeSnapshotTask(big, presentation(big, "cloud-1")).decode() }
    }
}
