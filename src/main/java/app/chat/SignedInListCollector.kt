package app.chat

import app.auth.AuthState
import app.auth.SignedIn
import app.automation.AutomationSessionRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows the signed-in account for the task list (taskFlowCollector): after the first state (the
 * list loads itself), a newly signed-in user's list loads its first page and signing out empties
 * it. [sessionRepository] is the automation session store of the same account.
 */
internal class SessionStateCollector(
    private val viewModel: ChatViewModel,
    private val sessionRepository: AutomationSessionRepository,
) : FlowCollector<AuthState> {
    private var userId: String? = null
    private var seen = false

    override suspend fun emit(value: AuthState) {
        val next = (value as? SignedIn)?.uid
        val first = !seen
        seen = true
        if (first || next == userId) {
            userId = next
            return
        }
        userId = next
        if (next == null) viewModel.submitThreads(emptyList()) else viewModel.reload(force = true)
    }
}
