/*
 * Suspend callback that runs the view model's environment load and returns its result.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

class SuspendLoadAction(
    private val viewModel: EnvironmentViewModel
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.loadEnvironments()
    }
}
