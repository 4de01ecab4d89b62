package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class BootBannerTimeoutTest {
    private val banner = BootBanner(CoroutineScope(Dispatchers.Unconfined)) { id -> "text-$id" }

    // A boot still in progress at its deadline is marked timed out, with the timeout message.
    @Test
    fun bootInProgressAtDeadlineTimesOut() {
        banner.state.value = CloudSandboxBootUiState.DEFAULT.copy(status = TaskStatus.IN_PROGRESS)

        runBlocking { banner.expireAt(System.currentTimeMillis() - 1_000L) }

        assertEquals(TaskStatus.TIMED_OUT, banner.currentState().status)
        assertEquals("text-2131886629", banner.currentState().errorMessage)
    }

    // A boot that finished before the deadline keeps its state.
    @Test
    fun finishedBootIsLeftAlone() {
        val done = CloudSandboxBootUiState.DEFAULT.copy(status = TaskStatus.COMPLETED)
        banner.state.value = done

        runBlocking { banner.expireAt(System.currentTimeMillis() + 20L) }

        assertEquals(done, banner.currentState())
    }
}
