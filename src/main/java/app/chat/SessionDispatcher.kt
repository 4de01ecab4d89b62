package app.chat

import app.navigation.NavigationController
import kotlinx.coroutines.flow.FlowCollector

/** What the conversation's dispatcher receives (RunInDispatcher's block): a composer prompt. */
typealias SessionInput = OutgoingPrompt

/**
 * The collector RunInDispatcher hands the conversation's receive flow: each prompt goes to
 * [block]; [request] is the navigation overlay the conversation runs under (held, no member of it is called).
 */
internal class SessionDispatcher(
    private val request: NavigationController,
    private val block: (SessionInput) -> Unit,
) : FlowCollector<SessionInput> {
    override suspend fun emit(value: SessionInput) {
        block(value)
    }
}
