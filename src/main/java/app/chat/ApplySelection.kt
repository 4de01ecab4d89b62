/*
 * Applies a saved composer setup to the session once its environment id matches; sentDone guards
 * the one-time settings, while selectionDone waits for the model.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import app.chat.NewTaskComposerConfiguration as PlanSnapshot

private suspend fun CoroutineScope.applySelection(
    request: PlanSnapshot?,
    viewModel: SessionController,
    selectionDone: androidx.compose.runtime.MutableState<Boolean>,
    sentDone: androidx.compose.runtime.MutableState<Boolean>,
) {
    val chat = viewModel.cacheMap
    if (request == null || chat.environment?.id != request.environmentId) return
    if (selectionDone.value) return

    // True when no model is requested; false if it is absent or disabled (a null isEnabled counts
    // as enabled).
    val modelApplied = request.model?.let { model ->
        val m = chat.models()
            .firstOrNull { it.modelId == model.modelId && it.isEnabled != false }
            ?.also { viewModel.selectModel(it) }
        m != null
    } ?: true

    if (!sentDone.value) {
        request.permissionMode?.let { chat.selectPermissionMode(it) }
        request.planMode?.let { viewModel.setPlanMode(it) }
        viewModel.selectIdeSpec(request.ideSpecEnabled == true)
        sentDone.value = true
    }

    // Otherwise a later call retries only the model.
    if (modelApplied) selectionDone.value = true
}
