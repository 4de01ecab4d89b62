package app.automation

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * The automation screen's first load, launched once in the view model's scope: the direct detail
 * when the screen was opened on [target], else the task lists; then the environments, and from
 * then on the local operations journal into the state.
 */
class CollectAutomationSuspend(
    completion: Continuation<*>?,
    private val target: AutomationDetailTarget?,
    private val viewModel: AutomationViewModel2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.syncCloudCapability()
        if (target != null) viewModel.reloadDetailIfIdle() else viewModel.refreshTasks(background = false)
        viewModel.refreshAllSources(hard = false)
        viewModel.localSource.operations.collect { operations ->
            viewModel.mutableState.update { it.copy(operations = operations) }
        }
    }
}
