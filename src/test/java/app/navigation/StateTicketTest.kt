package app.navigation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StateTicketTest {
    @Test
    fun closingReportsAStalePublisherOnlyWhenTheStateMovedOn() {
        val state = NavigationState()
        val current = StateTicket(state, 0L).apply { close() }
        assertTrue(current.closed.get())
        assertFalse(current.staleReported.get())

        val stale = StateTicket(state, 0L)
        state.sequence.incrementAndGet()
        stale.close()
        assertTrue(stale.staleReported.get())
        // The state starts from an empty snapshot.
        assertTrue(state.store.value == NavigationSnapshot(null, null, false, false))
    }
}
