package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ToggleStarterTest {
    @Test
    fun stoppedTimerJumpsBackToTheFirstItemWithoutAnimating() {
        val list = LazyListState(firstVisibleItemIndex = 7, firstVisibleItemScrollOffset = 30)
        runBlocking { ToggleStarter(running = false, timer = list).start() }
        assertEquals(0, list.firstVisibleItemIndex)
        assertEquals(0, list.firstVisibleItemScrollOffset)
    }
}
