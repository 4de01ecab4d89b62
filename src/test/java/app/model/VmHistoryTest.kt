package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class VmHistoryTest {
    private fun item(kind: String, summary: String) =
        VmHistoryItem("i1", null, "0001", kind, "assistant", null, summary, null, VmSourceIdentity(), null, false)

    @Test
    fun errorNotificationReadsTurnIdAndPresentationThroughTheSharedAdapter() {
        val failure = item(
            "error_notification",
            """{"turn_id":"t1","presentation":{"messages":{"en-US":"Try again"},"actions":[{"type":"OPEN_SESSION","session_id":"s1"},{"type":"NOPE"}]}}""",
        )
        assertEquals("t1", failure.turnId)
        assertEquals("Try again", failure.presentation!!.messageFor("en"))
        assertEquals(listOf("s1"), failure.presentation!!.actions.map { it.sessionId })
        // Other kinds and unparsable summaries give null instead of throwing.
        assertNull(item("text", """{"turn_id":"t1"}""").turnId)
        assertNull(item("error_notification", "{not json").presentation)
    }

    @Test
    fun sameRevisionNeverRegressesAndKeysArePrefixedByLength() {
        val base = VmHistorySync("r1", "complete", 5, 1, emptyList())
        assertSame(base, TimelineSupport.mergeRevision(base, VmHistorySync("r1", "pending", 6, 1, emptyList())))
        val newer = VmHistorySync("r2", "pending", 6, 2, emptyList())
        assertSame(newer, TimelineSupport.mergeRevision(base, newer))
        assertEquals("2:ab1:c", VmHistoryScope("ab", "c", "s").let { TimelineSupport.joinStrings(it.ownerKey, it.namespace) })
    }
}
