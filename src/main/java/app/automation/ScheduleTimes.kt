/*
 * Computes the next run instant for an automation schedule held in a string-keyed map. One-time
 * and interval schedules yield a base instant that nextRunAfter rounds up to the next whole
 * minute. Cron schedules go to nextCronRun instead, which accepts only a restricted key set and
 * dialect and searches day by day in the task's zone. nextHour rounds the current time up to the
 * following hour.
 */
package app.automation

import app.automation.readString as stringValue
import app.automation.longValue as numberValue
import java.time.Instant
import java.time.ZoneId

object ScheduleTimes {
    /**
     * The result is always strictly later: epochSecond 7199 gives 7200, and 7200 gives 10800.
     */
    fun nextHour(): Instant {
        val oldEpoch = Instant.now()
        return Instant.ofEpochSecond((Math.floorDiv(oldEpoch.epochSecond, 3600L) + 1) * 3600)
    }

    fun nextRunAfter(task: Map<String, Any?>, now: Instant): Instant? {
        val scheduleType = stringValue("schedule_type", task)
        val base = when (scheduleType) {
            "one-time" -> runCatching { Instant.parse(stringValue("run_at", task)) }.getOrNull()
            "interval" -> {
                val minutes = numberValue("interval_minutes", task)
                if (minutes == null) {
                    null
                } else {
                    // now is truncated to whole seconds before minutes * 60 is added.
                    Instant.ofEpochSecond(now.epochSecond).plusSeconds(minutes.toLong() * 60L)
                }
            }
            "cron" -> return nextCronRun(task, now)
            else -> null
        } ?: return null
        // Drops sub-second parts and moves to the start of the next minute, strictly after base:
        // epochSecond 125 becomes 180, and 120 also becomes 180.
        return Instant.ofEpochSecond((Math.floorDiv(base.epochSecond, 60L) + 1L) * 60L)
    }

    private fun nextCronRun(task: Map<String, Any?>, now: Instant): Instant? {
        // Any key outside these five rejects the task, so a cron map that also carries run_at gets
        // no next run.
        if (task.keys.any { it !in setOf("schedule_type", "cron", "dialect", "timezone", "end_at") }) return null
        if (stringValue("dialect", task) !in setOf("", "unix5")) return null
        val source = stringValue("cron", task)
        val timezoneId = stringValue("timezone", task)
        val parsed = parseCron(source, false) ?: return null
        // Only the first parsed hour and minute are used, and a null frequency label rejects the
        // task.
        val frequency = parsed.frequencyLabel() ?: return null
        val hour = parsed.hours.firstOrNull() ?: return null
        val minute = parsed.minutes.firstOrNull() ?: return null
        val zone = runCatching { ZoneId.of(timezoneId.ifBlank { "UTC" }) }.getOrNull() ?: return null
        // The day-of-month filter applies only to monthly schedules and the weekday filter only to
        // weekly ones. Other frequencies accept every day.
        val monthDay = parsed.monthDays.firstOrNull().takeIf { frequency == "monthly" }
        val weekdays = parsed.weekdays.takeIf { frequency == "weekly" }
        val date = now.atZone(zone).toLocalDate()
        // Scans at most 400 days starting today in the zone. The first slot strictly after now
        // wins, so today's slot counts only if it is still ahead.
        for (offset in 0L until 400L) {
            val candidate = date.plusDays(offset)
            if (monthDay != null && candidate.dayOfMonth != monthDay) continue
            // DayOfWeek.value runs from 1 for Monday to 7 for Sunday, and % 7 maps Sunday to 0.
            if (weekdays != null && candidate.dayOfWeek.value % 7 !in weekdays) continue
            // In a daylight-saving gap, atZone moves the local time forward by the length of the
            // gap.
            val runAt = candidate.atTime(hour, minute).atZone(zone).toInstant()
            if (runAt.isAfter(now)) {
                return runAt
            }
        }
        return null
    }
}
