/*
 * Loads a session scope into the chat view model, then runs a tracked fetch job for that scope and
 * request id.
 */
package app.chat

import app.model.SessionScope

internal suspend fun ListLoadEffect(
    viewModel: ChatViewModel,
    scope: SessionScope,
    requestId: Long,
) {
    // The cache probe is only marked pending when no sections are shown yet.
    if (viewModel.listUiState.value.sections.isEmpty()) {
        viewModel.listUiState.value = viewModel.listUiState.value.copy(cacheProbePending = true)
    }
    viewModel.loadScope(scope)
    // Clears the flag only if this scope is still selected after loading, so a newer scope's
    // pending probe stays set.
    if (viewModel.selectedScope.value == scope && viewModel.listUiState.value.cacheProbePending) {
        viewModel.listUiState.value = viewModel.listUiState.value.copy(cacheProbePending = false)
    }
    viewModel.listRefreshCoordinator.runTracked(
        FetchJob(viewModel = viewModel, scope = scope, requestId = requestId),
    )
}
