/*
 * Chooses the model group the picker shows, then logs the group count and total model count. A new
 * choice is made only when no selection exists yet or the selected group is no longer in the list;
 * otherwise the selection is kept.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.AvailableModel
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class ModelGroupSelector(
    private val groups: List<PlanType>,
    private val repository: ComposerModelGroups,
    private val selectedFlag: MutableState<Boolean>,
    private val selectedModel: MutableState<PlanType?>,
    private val currentModel: AvailableModel?
) {
    fun select() {
        if (!selectedFlag.value || !groups.contains(selectedModel.value)) {
            // Prefer the group that contains the current model
            val chosen = if (!selectedFlag.value) {
                groups.firstNotNullOfOrNull { group ->
                    repository.modelsFor(group).firstOrNull { (it as? AvailableModel)?.modelId == currentModel?.modelId }?.let { group }
                } ?: groups.firstOrNull()
            } else {
                // A selection whose group disappeared resets to the first group, skipping the
                // current-model search.
                groups.firstOrNull()
            }
            selectedModel.value = chosen
            // An empty group list leaves nothing selected and the flag false, so the next call
            // tries again.
            selectedFlag.value = chosen != null
        }
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "model_picker_content groups=${groups.size} models=${repository.all.size}",
            null
        )
    }
}
