/*
 * Opens a picker seeded from the plan and attaches a listener that receives the callback and the
 * plan. Kind 0 parses state.getTime() into hour and minute and opens a 24-hour time dialog with
 * TimeSetListener. Any other kind parses the month and month day and opens a date dialog on year
 * 2000 with DateSetListener.
 */
package app.automation;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.time.YearMonth;
import java.util.ArrayList;

public final class PickerLauncher implements Function0 {
    public final int kind;
    public final Context context;
    public final AutomationPlan state;
    public final Function1 callback;

    public PickerLauncher(AutomationPlan state, Context context, Function1 callback, int kind) {
        this.kind = kind;

        this.state = state;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int i;
        int i2;
        switch (this.kind) {
            case 0:
                // Splits on ':', so "7:30" gives [7, 30]; parts after the second are ignored.
                Iterable parts = StringsKt.split(this.state.getTime(), new char[]{':'}, false, 0);
                int i3;
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (Object part : parts) {
                    // A part that is not a number becomes 0, so "7:xx" gives [7, 0] and the dialog
                    // opens at 07:00.
                    Integer parsed = StringsKt.toIntOrNull((String) part);
                    arrayList.add(Integer.valueOf(parsed != null ? parsed.intValue() : 0));
                }
                TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetListener(callback, state);

                // Missing parts default to 09:00
                if (arrayList.size() > 0) {
                    i = ((Integer) arrayList.get(0)).intValue();
                } else {
                    i = 9;
                }
                // A time with no ':' such as "7" has one part, so the minute falls back to 0.
                if (1 < arrayList.size()) {
                    i3 = ((Integer) arrayList.get(1)).intValue();
                } else {
                    i3 = 0;
                }
                new TimePickerDialog(context, 2131951622, timeSetListener, i, i3, true).show();
                return Unit.INSTANCE;
            default:
                Integer parsedMonth = StringsKt.toIntOrNull(this.state.getMonth());
                if (parsedMonth != null) {
                    // The month is clamped to 1..12: "14" gives 12, "0" gives 1, and text that is
                    // not a number gives 1.
                    i2 = RangesKt.coerceIn(parsedMonth.intValue(), 1, 12);
                } else {
                    i2 = 1;
                }

                Integer parsedDay = StringsKt.toIntOrNull(this.state.getMonthDay());
                if (parsedDay != null) {
                    // The day is clamped to the month's length in 2000, a leap year, so February
                    // allows 29, and month 4 with day "31" gives 30.
                    i = RangesKt.coerceIn(parsedDay.intValue(), 1, YearMonth.of(2000, i2).lengthOfMonth());
                } else {
                    i = 1;
                }

                // The year is fixed at 2000 and the month is passed 0-based, so month 1 opens
                // January.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this.context, new DateSetListener(this.callback, this.state), 2000, i2 - 1, i);
                datePickerDialog.show();
                return Unit.INSTANCE;
        }
    }
}
