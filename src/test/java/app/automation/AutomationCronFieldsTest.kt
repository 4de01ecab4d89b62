package app.automation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AutomationCronFieldsTest {
    private fun fields(monthDays: Set<Int>, anyMonthDay: Boolean, anyWeekday: Boolean, months: IntRange = 1..12) =
        AutomationCronFields(
            linkedSetOf(5), linkedSetOf(7), LinkedHashSet(monthDays), LinkedHashSet(months.toList()),
            linkedSetOf(1), anyMonthDay, anyWeekday,
        )

    @Test
    fun theDayFieldsDecideTheFrequencyAndTheTimeIsPadded() {
        assertEquals("07:05", fields(emptySet(), true, true).timeLabel())
        assertEquals("daily", fields(emptySet(), true, true).frequencyLabel())
        assertEquals("weekly", fields(emptySet(), true, false).frequencyLabel())
        assertEquals("monthly", fields(setOf(15), false, true).frequencyLabel())
        assertNull(fields(setOf(1, 15), false, true).frequencyLabel())
    }

    @Test
    fun aScheduleLimitedToSomeMonthsHasNoLabel() {
        assertNull(fields(emptySet(), true, true, months = 1..6).frequencyLabel())
    }
}
