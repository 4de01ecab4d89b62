package app.automation;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.functions.ValueCallback2;

import java.util.Arrays;

/**
 * Stores the picked time as zero-padded 24-hour "HH:mm" text; for example, 7 and 5 give "07:05".
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ValueCallback2 callback;
    public final AutomationPlan state;

    public TimeSetListener(ValueCallback2 callback, AutomationPlan state) {
        this.state = state;
        this.callback = callback;

    }

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        String formatted = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)}, 2));

        // Picking the same time again sends no update.
        if (!formatted.equals(state.time)) {
            // 31229 is the bitmask that selects which copy arguments keep their old values; the
            // two true values mark the plan as changed.
            AutomationPlan applied = AutomationPlan.copy(state, null, formatted, null, null, null, null, null, null, true, true, null, null, null, null, 31229);
            callback.invoke(applied);
        }
    }
}
