package app.voice4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RealtimeVoiceSystemNoticeStoreTest {
    private val store = RealtimeVoiceSystemNoticeStore(CoroutineScope(Dispatchers.Unconfined))

    private fun notice(id: String, message: String = "Plan ready") =
        SystemNotice(id = id, message = message, kind = SessionEventType.PLAN_REVIEW, sessionID = "s1", sourceEventID = "e1")

    @Test
    fun postRejectsBlankNoticesAndStoresNothingWhileNoIdIsKnown() {
        assertFalse(store.post(notice(" ", "Plan ready")))
        assertFalse(store.post(notice("n1", "  ")))
        assertFalse(store.post(notice("n1")))
        assertTrue(store.pendingNoticesState.value.isEmpty())
        assertTrue(store.activeNoticesState.value.isEmpty())
    }

    @Test
    fun activateShowsANoticeOnceUntilCleared() {
        assertTrue(store.activate(notice("n1")))
        assertFalse(store.activate(notice("n1")))
        assertEquals(listOf("n1"), store.activeNoticesState.value.map { it.id })

        store.clear()
        assertTrue(store.activeNoticesState.value.isEmpty())
        assertTrue(store.activate(notice("n1")))
    }
}
