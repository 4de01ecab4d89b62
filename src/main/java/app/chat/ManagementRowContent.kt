/*
 * Renders one dropdown row of model management settings from a shared state holder, choosing by
 * kind between reasoning effort and timeout. Both rows show a dash when the state has no value and
 * write the picked option back through the state.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Row content for model management: kind 0 picks the reasoning effort, any other kind the timeout.
 */
internal class ManagementRowContent(
    val items: ArrayList<DropdownOption>,
    val enabled: Boolean,
    val state: MutableState<ModelManagementState>,
    val kind: Int,
) {
    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                val reasoning = state.value.reasoningEffort()?.let {
                    ErrorMapper.effortLabel(it)
                } ?: "—"
                // The reasoning dropdown is usable only when the row is enabled and the state says
                // reasoning is supported.
                val showReasoning = enabled && state.value.supportsReasoning()
                ErrorMapper.SelectionDropdown(
                    selectedLabel = reasoning,
                    options = items,
                    selectedValue = state.value.reasoningEffort(),
                    enabled = showReasoning,
                    onSelected = { state.value.selectReasoningEffort(it) },
                )
            }
            else -> {
                val timeoutMs = state.value.timeoutMs()
                val timeoutLabel = timeoutMs?.let { ErrorMapper.formatTimeout(it) } ?: "—"
                // The timeout goes in as its millisecond count in string form; for example, 30000
                // becomes "30000".
                ErrorMapper.SelectionDropdown(
                    selectedLabel = timeoutLabel,
                    options = items,
                    selectedValue = state.value.timeoutMs()?.toString(),
                    enabled = enabled,
                    onSelected = { state.value.selectTimeout(it) },
                )
            }
        }
    }
}
