/*
 * Handles the confirm button of a time picker dialog. It joins the calendar day of the stored date
 * with the picked hour and minute in the stored zone. A moment still in the future is applied
 * through PlannedRunTimeKt.applyPlannedRunTime and closes the dialog. A past or present moment
 * keeps the dialog open and shows and announces an error label instead.
 */
package app.automation;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import kotlin.jvm.functions.Function1;

public final class ConversationDatePickerListener implements android.view.View.OnClickListener {
    public final TimePicker picker;
    public final ZonedDateTime date;
    public final ZoneId zone;
    public final TimePickerDialog dialog;
    public final TextView label;
    public final String announcement;
    public final boolean persist;
    public final Function1 onSelected;
    public final AutomationPlan scheduler;

    public ConversationDatePickerListener(TimePicker picker, ZonedDateTime date, ZoneId zone, TimePickerDialog dialog, TextView label, String announcement, boolean persist, Function1 onSelected, AutomationPlan scheduler) {
        this.picker = picker;
        this.date = date;
        this.zone = zone;
        this.dialog = dialog;
        this.label = label;
        this.announcement = announcement;
        this.persist = persist;
        this.onSelected = onSelected;
        this.scheduler = scheduler;
    }

    @Override
    public final void onClick(View view) {
        // Clearing focus first makes sure no picker field is still being edited when the hour and
        // minute are read.
        picker.clearFocus();
        LocalDate localDate = date.toLocalDate();
        int hour = picker.getHour();
        int minute = picker.getMinute();
        // Only the calendar day of date is used; its own zone is dropped and the zone field
        // applies instead.
        LocalDateTime localDateTime = localDate.atTime(hour, minute);
        ZonedDateTime zonedDateTime = localDateTime.atZone(zone);
        Instant instant = zonedDateTime.toInstant();
        // The check is strict: a time equal to now fails. For example, picking a minute that has
        // already passed today leaves the dialog open.
        if (instant.isAfter(Instant.now())) {
            PlannedRunTimeKt.applyPlannedRunTime(persist, onSelected, scheduler, instant);
            dialog.dismiss();
            return;
        }
        // 0 is View.VISIBLE. The label appears and the announcement is read out so that screen
        // reader users also learn the choice was rejected.
        label.setVisibility(0);
        label.announceForAccessibility(announcement);
    }
}
