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
