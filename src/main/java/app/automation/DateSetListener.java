/*
 * Turns a date picked in a DatePickerDialog into an updated AutomationPlan and passes that plan to
 * the onSelected callback. The month and day are stored as decimal strings.
 */
package app.automation;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import kotlin.jvm.functions.Function1;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Function1 onSelected;
    public final AutomationPlan plan;

    public DateSetListener(Function1 onSelected, AutomationPlan plan) {
        this.onSelected = onSelected;
        this.plan = plan;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months run from 0 to 11, so adding 1 gives the calendar month. A picked March
        // arrives as 2 and is stored as "3". Days need no shift.
        String monthText = String.valueOf(month + 1);
        String dayText = String.valueOf(dayOfMonth);
        // The plan keeps its other fields; the picked day and month fill theirs.
        AutomationPlan updated = this.plan.copy(plan.getKind(), plan.getTime(), plan.getWeekdays(), dayText, plan.getIntervalMinutes(), plan.getAt(), plan.getTimeZone(), plan.getExpiresAt(), plan.getOriginal(), true, true, plan.getMinute(), monthText, plan.getExpression(), plan.getWeekAnchor());
        Function1 callback = this.onSelected;
        callback.invoke(updated);
    }
}
