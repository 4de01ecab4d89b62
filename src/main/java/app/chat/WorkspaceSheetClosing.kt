package app.chat

import androidx.compose.runtime.MutableState

/**
 * Closes the conversation's workspace sheet (CloseWorkspaceSheetAction): the sheet hides and drops its picked
 * selection and draft; a sheet closed while expanded also forgets the workspace it showed, so it opens fresh.
 */
internal fun closeWorkspaceSheet(
    expanded: Boolean,
    viewModel: ConversationDetailViewModel,
    workspaceState: MutableState<Any?>,
    selectionState: MutableState<Any?>,
    draftState: MutableState<Any?>,
    visibilityState: MutableState<Any?>,
) {
    visibilityState.value = false
    selectionState.value = null
    draftState.value = null
    if (expanded) workspaceState.value = null
}
