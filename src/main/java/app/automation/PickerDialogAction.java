/*
 * Opens a date picker (kind 0) or a 24-hour time picker (any other kind), seeded from time. Each
 * dialog hands the picked value to a listener built from the same five values: time, zone,
 * onPicked, state and minDate.
 */
package app.automation;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

public final class PickerDialogAction implements Function0 {
    public final int kind;
    public final Context context;
    public final Instant minDate;
    public final Function1 onPicked;
    public final AutomationPlan state;
    public final ZonedDateTime time;
    public final ZoneId zone;

    public PickerDialogAction(Context context, ZonedDateTime zonedDateTime, ZoneId zoneId, Function1 value2, AutomationPlan state, Instant instant, int kind) {
        this.kind = kind;
        this.context = context;
        this.time = zonedDateTime;
        this.zone = zoneId;
        this.onPicked = value2;
        this.state = state;
        this.minDate = instant;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PlanDatePicker planDatePicker = new PlanDatePicker(this.time, this.zone, this.onPicked, this.state, this.minDate);
                // DatePickerDialog counts months from 0 while getMonthValue counts from 1, so
                // March (3) is passed as 2.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this.context, planDatePicker, this.time.getYear(), this.time.getMonthValue() - 1, this.time.getDayOfMonth());
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // setMinDate takes epoch milliseconds, so days before minDate are disabled in the
                // calendar.
                datePicker.setMinDate(this.minDate.toEpochMilli());
                datePickerDialog.show();
                return Unit.INSTANCE;
            default:
                PlanTimePicker planTimePicker = new PlanTimePicker(this.time, this.zone, this.onPicked, this.state, this.minDate);
                // The last argument, true, selects the 24-hour clock. The time dialog gets no
                // minimum; only the listener receives minDate.
                new TimePickerDialog(this.context, 2131951622, planTimePicker, this.time.getHour(), this.time.getMinute(), true).show();
                return Unit.INSTANCE;
        }
    }
}
