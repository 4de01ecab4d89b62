/*
 * Implements a parameterless callback that, whatever its kind, opens a 24-hour time picker set to
 * the given time. The six untyped slots are cast to context, time, zone, pick callback, bounds and
 * title each time it runs, so the slot order must match those casts. When enabled is false, a
 * picked time goes straight to onTimePicked. Otherwise the dialog gets a hidden custom title, and
 * its confirm button is replaced so that confirmPickedTime decides what happens.
 */
package app.chat

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import androidx.core.view.descendants
import app.schedule.TimeBounds
import app.schedule.confirmPickedTime
import app.schedule.onTimePicked
import java.time.ZoneId
import java.time.ZonedDateTime

/** 多个界面回调共用的无参动作，按 kind 执行对应分支。 */
class TaskDispatchAction(
  private val enabled: Boolean,
  private val first: Any?,
  private val second: Any?,
  private val third: Any?,
  private val fourth: Any?,
  private val fifth: Any?,
  private val sixth: Any?,
  private val kind: Int
) : () -> Unit {

  /**
   * The casts to a function type are unchecked, so a wrong slot value fails only when the lambda
   * runs.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke() {
    when (kind) {
      else -> {
        // A value of the wrong type in any slot throws ClassCastException here.
        val context = first as Context
        val time = second as ZonedDateTime
        val zone = third as ZoneId
        val onPicked = fourth as (ZonedDateTime) -> Unit
        val bounds = fifth as TimeBounds
        val title = sixth as String
        if (!enabled) {
          TimePickerDialog(
            context,
            2131951622,
            { _, hour, minute -> onTimePicked(time, zone, enabled, onPicked, bounds, hour, minute) },
            time.hour,
            time.minute,
            true
          ).show()
        } else {
          // No listener is passed because the positive button's click handler is replaced after
          // show.
          val dialog = TimePickerDialog(context, 2131951622, null, time.hour, time.minute, true)
          val titleView = TextView(dialog.context)
          titleView.text = title
          // This is 24 dp in pixels. For example, at density 2.0 the padding is 48 px on the sides
          // and 24 px at the top.
          val padding = (24 * titleView.resources.displayMetrics.density).toInt()
          titleView.setPaddingRelative(padding, padding / 2, padding, 0)
          titleView.visibility = View.GONE
          dialog.setCustomTitle(titleView)
          // show must come first, because an AlertDialog builds its content views and buttons only
          // when shown, and getButton returns null before that.
          dialog.show()
          val content: ViewGroup = dialog.findViewById(android.R.id.content)!!
          // first throws NoSuchElementException if the dialog's view tree holds no TimePicker.
          val picker = content.descendants.filterIsInstance<TimePicker>().first()
          // 接管确认按钮，由 confirmPickedTime 决定是否关闭对话框
          dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            confirmPickedTime(picker, time, zone, dialog, titleView, title, enabled, onPicked, bounds)
          }
        }
      }
    }
  }
}
