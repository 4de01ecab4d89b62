package app.chat

import app.model.ConversationThread
import app.ui.ValueCallback2

private class ResolveDeepLinkContinuation(
    private val viewModel: ConversationViewModel,
    private val onResolved: ValueCallback2<ConversationThread>?,
) {
    /**
     * Reports the active session only when it exists and its status is not the unresolved marker;
     * otherwise onResolved is not called.
     */
    operator fun invoke() {
        // Sessions still pointing at the unresolved placeholder target are not reported
        viewModel.activeSession
            ?.takeUnless { conversation ->
                conversation.sessionStatus == "__unresolved_deep_link_target"
            }
            ?.let { onResolved?.invoke(it) }
    }
}
