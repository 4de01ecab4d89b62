/*
 * Holds sets of minutes, hours, month days, months and weekdays, plus two wildcard flags, and
 * derives short schedule labels from them. timeLabel formats the first hour and minute as HH:MM.
 * frequencyLabel requires that time label and then sorts the schedule into daily, weekly or
 * monthly, returning null when the fields fit none of these. equals, hashCode and toString all
 * cover the same seven fields.
 */
package app.automation;

import java.util.Arrays;
import java.util.LinkedHashSet;
import kotlin.collections.CollectionsKt;

public final class AutomationCronFields {
    /**
     * LinkedHashSet keeps insertion order, so the "first" element that timeLabel reads is the
     * first one added, not the smallest one.
     */
    public final LinkedHashSet<Integer> minutes;
    public final LinkedHashSet<Integer> hours;
    public final LinkedHashSet<Integer> monthDays;
    public final LinkedHashSet<Integer> months;
    public final LinkedHashSet<Integer> weekdays;
    /**
     * frequencyLabel reads these two flags to pick the schedule shape and never looks at the
     * contents of the weekdays set.
     */
    public final boolean anyMonthDay;
    public final boolean anyWeekday;

    public AutomationCronFields(LinkedHashSet minutes, LinkedHashSet hours, LinkedHashSet monthDays, LinkedHashSet months, LinkedHashSet weekdays, boolean anyMonthDay, boolean anyWeekday) {
        this.minutes = minutes;
        this.hours = hours;
        this.monthDays = monthDays;
        this.months = months;
        this.weekdays = weekdays;
        this.anyMonthDay = anyMonthDay;
        this.anyWeekday = anyWeekday;
    }

    /**
     * Returns null unless a time label exists and all 12 months are present. Example: minutes {0},
     * hours {9}, twelve months, monthDays {15}, anyMonthDay false and anyWeekday true pass both
     * checks, skip the daily and weekly branches, and return "monthly" because monthDays has one
     * element.
     */
    public final String frequencyLabel() {
        String timeLabel = timeLabel();
        if (timeLabel == null || this.months.size() != 12) {
            return null;
        }
        boolean anyWeekday = this.anyWeekday;
        boolean anyMonthDay = this.anyMonthDay;
        if (anyMonthDay || anyWeekday) {
            // With both wildcards the result is daily. A month-day wildcard alone gives weekly,
            // whatever weekdays are listed.
            if (anyMonthDay && anyWeekday) {
                return "daily";
            }
            if (anyMonthDay) {
                return "weekly";
            }
            // A monthly label needs exactly one month day, so monthDays {1, 15} with anyWeekday
            // true ends in null.
            if (this.monthDays.size() == 1) {
                return "monthly";
            }
        }
        // Also reached when neither wildcard is set, for example specific month days together with
        // specific weekdays.
        return null;
    }

    /**
     * Only the first minute and the first hour count, so minutes {0, 30} with hours {9} gives
     * "09:00". An empty minute or hour set gives null.
     */
    public final String timeLabel() {
        Integer minute = (Integer) CollectionsKt.firstOrNull(this.minutes);
        if (minute == null) {
            return null;
        }
        Integer hour = (Integer) CollectionsKt.firstOrNull(this.hours);
        if (hour != null) {
            return String.format("%02d:%02d", Arrays.copyOf(new Object[]{hour, minute}, 2));
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AutomationCronFields)) {
                return false;
            }
            AutomationCronFields automationCronFields = (AutomationCronFields) obj;
            if (!this.minutes.equals(automationCronFields.minutes) || !this.hours.equals(automationCronFields.hours) || !this.monthDays.equals(automationCronFields.monthDays) || !this.months.equals(automationCronFields.months) || !this.weekdays.equals(automationCronFields.weekdays) || this.anyMonthDay != automationCronFields.anyMonthDay || this.anyWeekday != automationCronFields.anyWeekday) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with factor 31, using the same seven fields that
        // equals compares so equal objects hash alike.
        return Boolean.hashCode(this.anyWeekday) + (((this.weekdays.hashCode() + ((this.months.hashCode() + ((this.monthDays.hashCode() + ((this.hours.hashCode() + (this.minutes.hashCode() * 31)) * 31)) * 31)) * 31)) * 31) + Boolean.hashCode(this.anyMonthDay)) * 31;
    }

    @Override
    public final String toString() {
        LinkedHashSet minutes = this.minutes;
        LinkedHashSet hours = this.hours;
        LinkedHashSet monthDays = this.monthDays;
        LinkedHashSet months = this.months;
        LinkedHashSet weekdays = this.weekdays;
        boolean anyMonthDay = this.anyMonthDay;
        boolean anyWeekday = this.anyWeekday;
        StringBuilder sb = new StringBuilder();
        sb.append("AutomationCronFields(minutes=");
        sb.append(minutes);
        sb.append(", hours=");
        sb.append(hours);
        sb.append(", monthDays=");
        sb.append(monthDays);
        sb.append(", months=");
        sb.append(months);
        sb.append(", weekdays=");
        sb.append(weekdays);
        sb.append(", anyMonthDay=");
        sb.append(anyMonthDay);
        sb.append(", anyWeekday=");
        sb.append(anyWeekday);
        sb.append(")");
        return sb.toString();
    }
}
