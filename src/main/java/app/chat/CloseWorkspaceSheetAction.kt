/*
 * Wraps the arguments for closeWorkspaceSheet in a no-argument function object, so the call can be
 * handed over as a () -> Unit callback.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.chat.ConversationDetailViewModel

private class CloseWorkspaceSheetAction(
    private val expanded: Boolean,
    private val viewModel: ConversationDetailViewModel,
    private val workspaceState: MutableState<Any?>,
    private val selectionState: MutableState<Any?>,
    private val draftState: MutableState<Any?>,
    private val visibilityState: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        // Each call forwards all six captured values in their constructor order, and the state
        // holders are read only when this runs.
        closeWorkspaceSheet(
            this.expanded,
            this.viewModel,
            this.workspaceState,
            this.selectionState,
            this.draftState,
            this.visibilityState,
        )
    }
}
