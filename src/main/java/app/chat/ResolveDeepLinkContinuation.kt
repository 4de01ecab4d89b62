package app.chat

import app.model.ConversationThread

private class ResolveDeepLinkContinuation(
    private val viewModel: ConversationViewModel,
    private val onResolved: ((ConversationThread) -> Unit)?,
) {
    /**
     * Reports the active session only when it exists and its status is not the unresolved marker;
     * otherwise onResolved is not called.
     */
    operator fun invoke() {
        // Sessions still pointing at the unresolved placeholder target are not reported
        viewModel.activeSession()
            ?.takeUnless { conversation ->
                conversation.sessionStatus == "__unresolved_deep_link_target"
            }
            ?.let { onResolved?.invoke(it) }
    }
}
