package app.automation

import java.time.Instant

/**
 * A moment picked for a one-time ("once") plan: it becomes the plan's run time [AutomationPlan.at]
 * (ScheduleValidator requires it in the future, as the date-and-time dialog checks before it
 * calls this), the plan is marked changed, and a rule change when [ruleChange] is set; the new plan
 * goes to [onChanged]. The schedule pickers call it under the merged name v1_2.s and no
 * other file holds its body.
 */
fun applyPlannedRunTime(ruleChange: Boolean, onChanged: Any, plan: AutomationPlan, instant: Instant) {
    @Suppress("UNCHECKED_CAST")
    (onChanged as (AutomationPlan) -> Any?).invoke(
        plan.copy(at = instant.toString(), changed = true, ruleChanged = plan.ruleChanged || ruleChange),
    )
}
