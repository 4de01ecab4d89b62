package app.forms

import app.automation.AutomationDraft
import app.automation.AutomationPlan

/**
 * The request body of a cloud automation save, as AutomationTask reads a cloud automation back:
 * its title, the task (prompt, environment and model), whether runs reuse one session, and the
 * schedule. An update also names the version it was edited from.
 */
fun buildAutomationFields(draft: AutomationDraft): Map<String, Any?> = buildMap {
    put("title", draft.title)
    put(
        "task",
        mapOf(
            "prompt" to draft.prompt,
            "environment_id" to draft.environmentId,
            "session_context" to mapOf("model" to draft.model),
        ),
    )
    put("session", mapOf("mode" to if (draft.merged) "reuse_session" else "new_session"))
    put("schedule", scheduleFields(draft.plan))
    draft.original?.let { put("expected_version", it.version) }
}

/**
 * The schedule of a plan in the form the next-run reader takes: a one-time run, an interval in
 * minutes, or a five-field cron line in the plan's time zone, with the plan's end when it has one.
 */
private fun scheduleFields(plan: AutomationPlan): Map<String, Any?> = when (plan.kind) {
    "once" -> mapOf("schedule_type" to "one-time", "run_at" to plan.at)
    "interval" -> mapOf("schedule_type" to "interval", "interval_minutes" to (plan.intervalMinutes.toLongOrNull() ?: 0L))
    else -> buildMap {
        put("schedule_type", "cron")
        put("cron", cronLine(plan))
        put("dialect", "unix5")
        put("timezone", plan.timeZone)
        if (plan.expiresAt.isNotBlank()) put("end_at", plan.expiresAt)
    }
}

/** minute hour day-of-month month day-of-week; weekdays count from Sunday 0. */
private fun cronLine(plan: AutomationPlan): String {
    val hour = plan.time.substringBefore(':').toIntOrNull() ?: 0
    val minute = plan.time.substringAfter(':', "0").toIntOrNull() ?: 0
    return when (plan.kind) {
        "hourly" -> "${plan.minute} * * * *"
        "daily" -> "$minute $hour * * *"
        "weekly" -> "$minute $hour * * ${plan.weekdays.sorted().joinToString(",")}"
        "monthly" -> "$minute $hour ${plan.monthDay} * *"
        "yearly" -> "$minute $hour ${plan.monthDay} ${plan.month} *"
        else -> plan.expression
    }
}

/**
 * The plan a saved schedule (as [scheduleFields] writes it) stands for, to edit it again: a one-time run, an interval,
 * or a daily or weekly cron line; any other line stays a custom expression.
 */
fun planOf(schedule: Map<String, Any?>): AutomationPlan {
    val zone = (schedule["timezone"] as? String)?.takeIf { it.isNotBlank() }
    val base = if (zone != null) AutomationPlan(timeZone = zone) else AutomationPlan()
    when (schedule["schedule_type"]) {
        "one-time" -> return base.copy(kind = "once", at = schedule["run_at"] as? String ?: "")
        "interval" -> return base.copy(kind = "interval", intervalMinutes = (schedule["interval_minutes"] as? Number)?.toLong()?.toString() ?: "")
    }
    val cron = schedule["cron"] as? String ?: return base
    val fields = cron.trim().split(Regex("\\s+"))
    val minute = fields.getOrNull(0)?.toIntOrNull()
    val hour = fields.getOrNull(1)?.toIntOrNull()
    if (fields.size != 5 || minute == null || hour == null || fields[2] != "*" || fields[3] != "*") {
        return base.copy(kind = "custom", expression = cron)
    }
    val time = "%02d:%02d".format(hour, minute)
    if (fields[4] == "*") return base.copy(kind = "daily", time = time)
    val days = fields[4].split(',').mapNotNull { it.toIntOrNull() }.toSet()
    return base.copy(kind = "weekly", time = time, weekdays = days)
}
