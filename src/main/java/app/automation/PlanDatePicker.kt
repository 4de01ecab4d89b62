package app.automation

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

internal class PlanDatePicker(
    val base: ZonedDateTime,
    val zone: ZoneId,
    val onChanged: (AutomationPlan) -> Unit,
    val plan: AutomationPlan,
    val anchor: Instant,
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val date = LocalDate.of(year, month + 1, dayOfMonth)
        val selected = ZonedDateTime.of(date.atTime(base.toLocalTime()), zone).toInstant()
        val merged = maxOf(anchor, selected).toString()
        onChanged.invoke(plan.copy(expiresAt = merged, changed = true))
    }
}
