/*
 * A callback that refreshes the view model's tasks with background set to false.
 */
package app.automation

internal class ClearFlagAction(private val viewModel: AutomationViewModel2) : () -> Unit {
    override fun invoke() {
        viewModel.refreshTasks(background = false)
    }
}
