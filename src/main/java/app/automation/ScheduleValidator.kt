/*
 * validatePlan returns the code of the first failed check, or null when the schedule is valid. The
 * checks run in a fixed order, so only the earliest failure is reported, and the last step is
 * validateDate's expiry check.
 */
package app.automation

import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import app.automation.AutomationPlan as SchedulePlan

/**
 * Schedule type and time validation for automation rules. Pure functions only (no state/settings).
 */
object ScheduleValidator {

    fun validatePlan(plan: SchedulePlan, now: Instant): String? = with(plan) {
        // An unchanged preserve plan skips the schedule checks and only has its expiry checked. A
        // changed one fails as schedule_required.
        if (kind == "preserve" && !changed) {
            return validateDate(this@with, now)
        }
        if (kind !in SCHEDULE_TYPES) {
            return "schedule_required"
        }
        // Needs a 24-hour HH:mm time, so 09:30 and 23:59 pass while 24:00 and 9:30 fail.
        if (kind in listOf("daily", "weekly", "biweekly", "monthly", "yearly") && !Regex("([01]\\d|2[0-3]):[0-5]\\d").matches(time)) {
            return "time_invalid"
        }
        if (kind in listOf("weekly", "biweekly")) {
            if (plan.weekdays.isEmpty() || plan.weekdays.any { it !in 0..6 }) {
                return "days_required"
            }
        }
        if (kind in listOf("monthly", "yearly")) {
            val dayField = monthDay.toIntOrNull()
            if (dayField == null || dayField !in 1..31) {
                return "day_invalid"
            }
        }
        if (kind == "yearly") {
            val monthField = month.toIntOrNull()
            if (monthField == null || monthField !in 1..12) {
                return "day_invalid"
            }
            // The monthly/yearly check above has already rejected a day that does not parse, so
            // this value is never null.
            val dayField = monthDay.toIntOrNull()!!
            // Uses the leap year 2000, so month 2 allows day 29 and rejects day 30.
            val daysInMonth = YearMonth.of(2000, month.toInt()).lengthOfMonth()
            if (dayField > daysInMonth) {
                return "day_invalid"
            }
        }
        if (kind == "hourly") {
            val minuteField = plan.minute.toIntOrNull()
            if (minuteField == null || minuteField !in 0..59) {
                return "time_invalid"
            }
        }
        if (!EnvironmentRules.isIntervalValid(plan, AutomationSource2.LOCAL)) {
            return "interval_invalid"
        }
        // The time must parse as an ISO instant strictly after now. A value that does not parse
        // fails.
        if (kind == "once" && !runCatching { Instant.parse(at).isAfter(now) }.getOrDefault(false)) {
            return "date_invalid"
        }
        if (kind !in listOf("once", "interval") && !runCatching { ZoneId.of(timeZone) }.isSuccess) {
            return "zone_invalid"
        }
        if (kind == "custom" && (expression.isBlank() || expression.any { it == '\u0000' || it == '\n' || it == '\r' })) {
            return "cron_invalid"
        }
        // A blank anchor is allowed. Otherwise it must parse as an ISO local date.
        if (kind == "biweekly" && !weekAnchor.isBlank() && !runCatching { LocalDate.parse(weekAnchor) }.isSuccess) {
            return "date_invalid"
        }
        return validateDate(this, now)
    }

    fun validateDate(plan: SchedulePlan, now: Instant): String? {
        // A blank expiry means no limit. Otherwise it must parse as an instant after now.
        return if (plan.expiresAt.isBlank() || runCatching { Instant.parse(plan.expiresAt).isAfter(now) }.getOrDefault(false)) {
            null
        } else {
            "date_invalid"
        }
    }

    val SCHEDULE_TYPES = listOf("daily", "weekly", "monthly", "interval", "once", "hourly", "biweekly", "yearly", "custom")
}
