/*
 * Turns the time picked in a TimePickerDialog into an updated plan. The hour and minute are
 * formatted as zero-padded HH:mm, so 7 and 5 become "07:05". Only when that differs from the
 * plan's current time does it pass a copy with the new time to callback; picking the same time
 * does nothing.
 */
package app.automation;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import kotlin.jvm.functions.Function1;

import java.util.Arrays;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Function1 callback;
    public final AutomationPlan state;

    public TimeSetListener(Function1 callback, AutomationPlan state) {
        this.state = state;
        this.callback = callback;

    }

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        // %02d pads to two digits but does not truncate, and String.format uses the default
        // locale.
        String formatted = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)}, 2));

        if (!formatted.equals(state.getTime())) {
            // Every other field keeps its old value; the two true values mark the plan as changed.
            AutomationPlan applied = state.copy(state.getKind(), formatted, state.getWeekdays(), state.getMonthDay(), state.getIntervalMinutes(), state.getAt(), state.getTimeZone(), state.getExpiresAt(), state.getOriginal(), true, true, state.getMinute(), state.getMonth(), state.getExpression(), state.getWeekAnchor());
            callback.invoke(applied);
        }
    }
}
