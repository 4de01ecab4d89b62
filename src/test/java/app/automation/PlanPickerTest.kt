package app.automation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime

class PlanPickerTest {
    private val zone = ZoneOffset.UTC
    private val base = ZonedDateTime.of(2026, 3, 10, 8, 30, 0, 0, zone)
    private val minDate = Instant.parse("2026-03-10T08:30:00Z")

    @Test
    fun dateBeforeMinimumExpiresAtMinimum() {
        var picked: AutomationPlan? = null
        PlanDatePicker(base, zone, { picked = it }, AutomationPlan(), minDate).onDateSet(null, 2026, 0, 5)
        assertEquals("2026-03-10T08:30:00Z", picked!!.expiresAt)
        assertTrue(picked!!.changed)
        PlanDatePicker(base, zone, { picked = it }, AutomationPlan(), minDate).onDateSet(null, 2026, 3, 2)
        assertEquals("2026-04-02T08:30:00Z", picked!!.expiresAt)
    }

    @Test
    fun timeListenerPadsAndSkipsUnchangedTime() {
        var picked: AutomationPlan? = null
        val listener = TimeSetListener({ plan: Any? -> picked = plan as AutomationPlan }, AutomationPlan(time = "07:05"))
        listener.onTimeSet(null, 7, 5)
        assertNull(picked)
        listener.onTimeSet(null, 21, 0)
        assertEquals("21:00", picked!!.time)
        assertTrue(picked!!.ruleChanged)
    }
}
