/*
 * Applies one edit to an automation draft, chosen by kind: 0 sets the title, 1 sets the prompt,
 * and any other value sets the plan.
 */
package app.automation

private class FieldUpdateHandler(
    private val kind: Int,
    private val next: (AutomationDraft) -> Unit,
    private val state: AutomationDraft,
    private val stateHolder: androidx.compose.runtime.MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(update: Any?) {
        when (kind) {
            0 -> {
                stateHolder.value = null
                // The cast throws ClassCastException if the update is not of the type this kind
                // expects.
                next(state.copy(title = update as String))
            }

            1 -> {
                stateHolder.value = null
                next(state.copy(prompt = update as String))
            }

            else -> {
                // A plan edit clears scheduleNeedsSelection and sets the holder to false after
                // next, while text edits reset it to null first.
                next(state.copy(plan = update as AutomationPlan, scheduleNeedsSelection = false))
                stateHolder.value = false
            }
        }
    }
}
