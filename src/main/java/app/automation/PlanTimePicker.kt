package app.automation

import android.app.TimePickerDialog
import android.widget.TimePicker
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

internal class PlanTimePicker(
    val base: ZonedDateTime,
    val zone: ZoneId,
    val onChanged: (AutomationPlan) -> Unit,
    val plan: AutomationPlan,
    val anchor: Instant,
) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(picker: TimePicker?, hour: Int, minute: Int) {
        val local = base.toLocalDate().atTime(hour, minute)
        val selected = ZonedDateTime.of(local, zone).toInstant()
        val merged = maxOf(anchor, selected).toString()
        onChanged.invoke(plan.copy(expiresAt = merged, changed = true))
    }
}
