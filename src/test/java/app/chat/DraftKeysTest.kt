package app.chat

import org.junit.Assert.assertEquals
import org.junit.Test

class DraftKeysTest {
    @Test
    fun eachKindOfHostGetsItsOwnPrefixAndAnyOtherMarkerThrows() {
        assertEquals("thread:t1", DraftKeys.keyFor(ThreadSession("t1")))
        assertEquals("draft:t1", DraftKeys.keyFor(Draft("t1")))
        assertEquals("voice:t1", DraftKeys.keyFor(VoiceConversationKey("t1")))
        val other = object : SessionMarker {}
        assertEquals(NoWhenBranchMatchedException::class.java, runCatching { DraftKeys.keyFor(other) }.exceptionOrNull()?.javaClass)
    }
}
