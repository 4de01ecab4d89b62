package app.schedule

import android.app.TimePickerDialog
import android.widget.TextView
import android.widget.TimePicker
import app.automation.AutomationPlan
import app.automation.ConversationDatePickerListener
import app.automation.ScheduleTimePickerListener
import java.time.ZoneId
import java.time.ZonedDateTime

/** The plan whose run time a time dialog sets (app.chat.TaskDispatchAction's default kind). */
typealias TimeBounds = AutomationPlan

/**
 * The plain time dialog's pick: the picked time of [time]'s day in [zone] becomes the plan's run time, as the first
 * commit's [ScheduleTimePickerListener] sets it.
 */
fun onTimePicked(
  time: ZonedDateTime,
  zone: ZoneId,
  enabled: Boolean,
  onPicked: (ZonedDateTime) -> Unit,
  bounds: TimeBounds,
  hour: Int,
  minute: Int,
) {
  // applyPlannedRunTime hands the callback the changed plan, whatever type its caller gave it.
  @Suppress("UNCHECKED_CAST")
  ScheduleTimePickerListener(time, zone, enabled, onPicked as kotlin.jvm.functions.Function1<Boolean, String>, bounds).onTimeSet(null, hour, minute)
}

/**
 * The titled time dialog's confirm: a future time is applied and closes [dialog]; a past one shows [titleView], as the
 * [ConversationDatePickerListener] does.
 */
fun confirmPickedTime(
  picker: TimePicker,
  time: ZonedDateTime,
  zone: ZoneId,
  dialog: TimePickerDialog,
  titleView: TextView,
  title: String,
  enabled: Boolean,
  onPicked: (ZonedDateTime) -> Unit,
  bounds: TimeBounds,
) {
  ConversationDatePickerListener(picker, time, zone, dialog, titleView, title, enabled, onPicked, bounds).onClick(titleView)
}
