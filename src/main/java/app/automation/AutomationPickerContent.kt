/*
 * Renders a model picker for an automation draft inside a column. It shows an optional default
 * entry, then the offered models, then an entry for a selected model that is no longer available,
 * and finally a hint when no model is enabled. Each live entry passes a copy of the draft with its
 * model id to onSelect and then calls close.
 */
package app.automation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.chat.ByteImageComposable
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.model.AvailableModel
import app.ui.getThemeLocals

internal class AutomationPickerContent(
    private val hideDefault: Boolean,
    private val itemList: List<AvailableModel>,
    private val availableItem: AvailableModel?,
    private val automationItem: AutomationDraft,
    private val onSelect: (AutomationDraft) -> Unit
) {
    @Composable
    fun ColumnScope.Content(close: () -> Unit) {
        val selectedModel = automationItem.model
        if (!hideDefault) {
            val defaultLabel = LocalizedStrings.getLocalizedString(R.string.automation_model_default)
            // The default entry counts as selected when the draft's model is blank, and choosing
            // it stores an empty model id.
            AutomationRepeatOption(defaultLabel, selectedModel.isBlank(), "automation.model.default") {
                onSelect(automationItem.copy(model = ""))
                close()
            }
        }
        // Disabled models are only listed when they are the current selection.
        val visibleItems = ArrayList<AvailableModel>()
        for (item in itemList) {
            // A null isEnabled counts as enabled. Only an explicit false drops a model, and even
            // then it is kept when it is the current selection.
            if (item.isEnabled == false) {
                val selectedModel2 = item.modelId
                if (selectedModel != selectedModel2) {
                    continue
                }
            }
            visibleItems.add(item)
        }
        for (item2 in visibleItems) {
            val label = ByteImageComposable.modelLabel(item2)
            val modelId = item2.modelId
            // The last argument is false only for a kept disabled selection.
            AutomationRepeatOption(label, selectedModel == modelId, "automation.model.$modelId", item2.isEnabled != false) {
                onSelect(automationItem.copy(model = item2.modelId))
                close()
            }
        }
        // The selected model is no longer offered: show it as a disabled entry.
        if (availableItem == null && !selectedModel.isBlank()) {
            val model = automationItem.model
            // The raw model id is the label, the entry shows as selected, and clicking it does
            // nothing.
            AutomationRepeatOption(model, true, "automation.model.$model", false) {}
        }
        // Checks the full itemList rather than visibleItems, so the hint also appears when the
        // list is empty.
        if (itemList.none { it.isEnabled != false }) {
            val noModelText = LocalizedStrings.getLocalizedString(R.string.ai_no_model)
            Text(text = noModelText, color = getThemeLocals().textSecondary, fontSize = AgentUiUtils.sp(12))
        }
    }
}
