package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.Instant
import java.time.ZoneOffset
import java.util.Locale

class AppUtilsTest {
    @Test
    fun formatRelativeTimeReadsIsoInstantsAndGivesNullForOtherText() {
        val now = Instant.parse("2025-03-10T12:00:00Z")
        val format = { text: String -> AppUtils.formatRelativeTime(text, Locale.US, now, ZoneOffset.UTC, "MMM d", "Yesterday") }
        assertEquals("09:05", format("2025-03-10T09:05:00Z"))
        assertEquals("Yesterday 23:50", format("2025-03-09T23:50:00Z"))
        assertEquals("Mar 1 08:00", format("2025-03-01T08:00:00Z"))
        assertNull(format("yesterday"))
    }
}
