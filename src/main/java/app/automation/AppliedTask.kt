/*
 * Wraps an AutomationTask as a TaskState, printed as Applied(task=…).
 */
package app.automation

data class AppliedTask(val task: AutomationTask) : TaskState {
    override fun toString(): String = "Applied(task=$task)"
}
