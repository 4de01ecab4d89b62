package app.automation

internal class AutomationFilterAction(
    private val branch: Int,
    private val onChange: (AutomationPlan) -> Unit,
    private val filters: AutomationPlan,
) : (Any?) -> Unit {
    /**
     * Branch 0 expects a Set of weekday numbers, 1 a month-day string, any other value an
     * expression string; a mismatched argument throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (branch) {
            0 -> onChange(filters.copy(weekdays = (arg as Set<Int>), changed = true, ruleChanged = true))
            1 -> onChange(filters.copy(monthDay = (arg as String), changed = true, ruleChanged = true))
            else -> onChange(filters.copy(expression = (arg as String), changed = true, ruleChanged = true))
        }
    }
}
