/*
 * Turns a date chosen in a DatePickerDialog into an Instant in timeZone, keeping current's time of
 * day. It then passes the Instant to applyPlannedRunTime along with reset and both callbacks.
 */
package app.automation

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

internal class DateTimeSetListener(
    private val current: ZonedDateTime,
    private val timeZone: ZoneId,
    private val reset: Boolean,
    private val onSelect: (Instant) -> Unit,
    private val onError: AutomationPlan
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // DatePicker months are zero-based, so 0 becomes January.
        val selected = LocalDate.of(year, month + 1, day)
            .atTime(current.toLocalTime())
            .atZone(timeZone)
            .toInstant()
        applyPlannedRunTime(reset, onSelect, onError, selected)
    }
}
