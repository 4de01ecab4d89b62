/*
 * Bundles the selected model, the models offered, whether choosing is enabled, and the handler for
 * a choice.
 */
package app.voice4

import app.chat.ActionDispatcher5
import app.model.AvailableModel

data class RealtimeVoiceComposerModelSelection(
    val selectedModel: AvailableModel?,
    val availableModels: List<AvailableModel>,
    val isSelectionEnabled: Boolean,
    val onSelectModel: ActionDispatcher5,
)
