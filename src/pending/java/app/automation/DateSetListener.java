package app.automation;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import kotlin.jvm.functions.Function1;

/**
 * Writes the picked date into a copy of the plan and hands it to the callback.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Function1 onSelected;
    public final AutomationPlan plan;

    public DateSetListener(Function1 onSelected, AutomationPlan plan) {
        this.onSelected = onSelected;
        this.plan = plan;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based; adding 1 gives 1 to 12, so March arrives as 2 and is
        // stored as "3".
        String monthText = String.valueOf(month + 1);
        String dayText = String.valueOf(dayOfMonth);
        // 27127 is the default-argument mask: a set bit keeps the plan's field and the explicit
        // values fill the rest.
        AutomationPlan updated = AutomationPlan.copy(this.plan, null, null, null, dayText, null, null, null, null, true, true, null, monthText, null, null, 27127);
        Function1 callback = this.onSelected;
        callback.invoke(updated);
    }
}
