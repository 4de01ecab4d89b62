package app.chat
import app.auth3.AuthSessionManager
import app.automation.AutomationSessionRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Returns a block to launch in a coroutine scope; the collector passes each combined session state
 * to the view model and session repository.
 */
fun taskFlowCollector(
    repository: AuthSessionManager,
    viewModel: ChatViewModel,
    sessionRepository: AutomationSessionRepository
): suspend CoroutineScope.() -> Unit = {
    // The state flow never completes, so this collection runs until the scope is cancelled.
    repository.combinedState.collect(SessionStateCollector(viewModel, sessionRepository))
}
