package app.settings

import app.telemetry.EventTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageViewTelemetryTest {
    // A page view is sent once; later calls return the same id until pageViewId is cleared.
    @Test
    fun pageViewIsSentOncePerId() {
        val events = mutableListOf<Triple<String, String?, Map<String, *>>>()
        val telemetry = object : EventTracker {
            override fun track(event: String, properties: Map<String, *>) {
                events += Triple(event, null, properties)
            }

            override fun trackWithSource(event: String, source: String?, properties: Map<String, *>) {
                events += Triple(event, source, properties)
            }
        }
        val pageView = PageViewTelemetry().apply { sourcePage = "drawer" }

        val id = pageView.trackPageView(telemetry)
        pageView.entryId = "changed"

        assertEquals(id, pageView.trackPageView(telemetry))
        val expected = mapOf("page_id" to "minus_one", "page_view_id" to id, "source_page" to "drawer", "entry_id" to null)
        assertEquals(listOf(Triple("mobile_page_view", null, expected)), events)
    }
}
