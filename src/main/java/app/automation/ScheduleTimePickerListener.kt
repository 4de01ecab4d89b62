/*
 * Turns a time picked in the dialog into an instant on the same date as dateTime, read in zone. It
 * passes that instant, with enabled, callback and listener, to applyPlannedRunTime.
 */
package app.automation

import android.app.TimePickerDialog
import android.widget.TimePicker
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.jvm.functions.Function1

class ScheduleTimePickerListener(
    val dateTime: ZonedDateTime,
    val zone: ZoneId,
    val enabled: Boolean,
    val callback: Function1<Boolean, String>,
    val listener: AutomationPlan,
) : TimePickerDialog.OnTimeSetListener
{
    override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int)
    {
        // Keep the picked day, replace only the time of day in the given zone.
        val selected: Instant = dateTime.toLocalDate().atTime(hourOfDay, minute).atZone(zone).toInstant()
        applyPlannedRunTime(enabled, callback, listener, selected)
    }
}
