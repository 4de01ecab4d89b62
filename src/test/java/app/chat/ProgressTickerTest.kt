package app.chat

import android.graphics.Bitmap
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressTickerTest {
    @Test
    fun elapsedTimeBecomesA24FpsFrameIndexUntilTheScopeEnds() {
        val scope = CoroutineScope(Job())
        // Two frames half a second apart; the scope ends with the second one.
        val frameTimes = ArrayDeque(listOf(1_000_000_000L, 1_500_000_000L))
        val clock = object : MonotonicFrameClock {
            override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
                val time = frameTimes.removeFirst()
                if (frameTimes.isEmpty()) scope.cancel()
                return onFrame(time)
            }
        }
        val progress = mutableIntStateOf(-1)

        runBlocking(clock) { runProgressTicker(scope, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).asImageBitmap(), enabled = true, progressSink = progress) }

        assertEquals(12, progress.intValue)
    }
}
