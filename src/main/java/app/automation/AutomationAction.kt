/*
 * Wraps a task follow-up as a no-argument callback that can be handed to click handlers. Kinds 0
 * and 1 open the task with codes 4 and 6. Any other kind refreshes the cloud source, then
 * force-reloads the detail view without reopening it.
 */
package app.automation

import app.automation.AutomationViewModel2
import app.automation.ViewMode

class AutomationAction(
    private val owner: AutomationViewModel2,
    private val target: AutomationTask,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.openTask(target, 4)
            1 -> owner.openTask(target, 6)
            else -> {
                owner.refreshSource(AutomationSource2.CLOUD, 8)
                val current = owner.stateFlow.value
                val selected = current.selected
                // Reload the open detail only when it shows the same task.
                if (current.mode == ViewMode.DETAIL && selected?.stableKey() == target.stableKey) {
                    owner.loadTask(
                        task = selected,
                        openDetail = false,
                        force = true,
                    )
                }
            }
        }
    }
}
