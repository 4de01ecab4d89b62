/*
 * Turns a click on a local automation operation into a coroutine on the view model's scope. With
 * kind 0 it runs the operation, but only if the current UI state holds an environment for the
 * operation's environment id; any other kind dismisses the operation's journal without that check.
 * Both branches pass the view model's baseVersion and revision as read at call time, and return
 * Unit.
 */
package app.automation

import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AutomationOperationAction(
    private val viewModel: AutomationViewModel2,
    private val operation: LocalAutomationOperation,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val action = viewModel.stateFlow
                // stateFlow.value must be an AutomationUiState or the cast throws; a missing
                // environment means nothing is launched.
                val environment = (action.value as AutomationUiState).findEnvironment(operation.environmentId)
                if (environment != null) {
                    val state = action.value as AutomationUiState
                    // Launching on viewModelScope ties the work to the view model, so it is
                    // cancelled when the view model is cleared.
                    viewModel.viewModelScope.launch(
                        block = RunSuspendFunction(
                            viewModel,
                            operation,
                            environment,
                            viewModel.baseVersion,
                            viewModel.revision,
                            null,
                        ) as suspend CoroutineScope.() -> Unit,
                    )
                }
                return Unit
            }
            else -> {
                val state = viewModel.stateFlow.value as AutomationUiState
                viewModel.viewModelScope.launch(
                    block = DismissJournalAction(
                        viewModel,
                        operation,
                        viewModel.baseVersion,
                        viewModel.revision,
                        null,
                    ) as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }
        }
    }
}
