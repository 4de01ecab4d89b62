package app.navigation

import android.os.SystemClock
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.mutableStateOf
import app.telemetry.MetricKind
import app.telemetry.RefreshReason
import app.telemetry.TechnicalAttributes
import app.telemetry.TechnicalScrollWindow
import app.telemetry.TelemetryPipeline
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageOpenTrackerTest {
    /** Keeps the attributes of each metric and each page event the tracker records. */
    private class RecordingPipeline : TelemetryPipeline {
        val metrics = mutableListOf<Pair<String, Map<String, Any>>>()
        val events = mutableListOf<String>()

        override fun configure(sink: TechnicalScrollWindow) {}
        override fun flush() {}
        override fun isReady(): Boolean = true
        override fun recordEvent(str: String) {
            events += str
        }

        @Suppress("UNCHECKED_CAST")
        override fun recordMetric(str: String, metricKind: MetricKind, callback: Function1<*, *>) {
            val attributes = TechnicalAttributes()
            (callback as (Any?) -> Any?).invoke(attributes)
            metrics += str to attributes.attributes
        }

        override fun requestRefresh(refreshReason: RefreshReason) {}
        override fun start() {}
    }

    private val pipeline = RecordingPipeline()
    private val tracker = PageOpenTracker(pipeline, "entry-1", "task_list", 1_000L, SystemClock.elapsedRealtime(), "home")
        .apply { active = true }

    @Test
    fun dataSourceWaitsForTheFirstFrameAndSuccessIsReportedOnce() {
        tracker.onDataSource("cache")
        assertTrue(pipeline.metrics.isEmpty())
        tracker.onFirstFrame()
        tracker.reportFailure("LATE")
        assertEquals(listOf("page_open_first_frame", "page_open"), pipeline.metrics.map { it.first })
        assertEquals("success", pipeline.metrics.last().second["status"])
        assertEquals("cache", pipeline.metrics.last().second["data_source"])
        assertEquals(listOf("task_list"), pipeline.events)
    }

    @Test
    fun failureBeforeTheFirstFrameSkipsTheFirstFrameMetric() {
        tracker.reportFailure("LOAD_FAILED")
        tracker.onFirstFrame()
        assertEquals(listOf("page_open"), pipeline.metrics.map { it.first })
        assertEquals("LOAD_FAILED", pipeline.metrics.single().second["error_code"])
    }

    @Test
    fun deferredRefreshReportsTheFirstFrameOnlyAfterTheNextFrameAndNeverForTheTaskList() {
        val clock = BroadcastFrameClock()
        val chat = PageOpenTracker(pipeline, "entry-2", "chat", 1_000L, SystemClock.elapsedRealtime(), "home")
            .apply { active = true }
        runBlocking(clock) {
            val jobs = listOf(
                launch { DeferredRefreshJob("task_list", true, tracker, mutableStateOf(true)).run(this) },
                launch { DeferredRefreshJob("chat", true, chat, mutableStateOf(true)).run(this) },
            )
            yield()
            assertTrue(pipeline.metrics.isEmpty())
            clock.sendFrame(0L)
            jobs.joinAll()
        }
        assertEquals(listOf("page_open_first_frame" to mapOf<String, Any>("page_name" to "chat")), pipeline.metrics)
    }
}
