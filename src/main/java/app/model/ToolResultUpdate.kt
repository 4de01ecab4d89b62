/*
 * Describes the result of one tool use: its text, error flag and optional typed results.
 */
package app.model

import input.parseAutomationResponse

/**
 * Unless passed in, the receipt comes from customResult, or failing that is parsed from content;
 * it is null when both are null.
 */
data class ToolResultUpdate(
    val toolUseId: String,
    val content: String?,
    val isError: Boolean,
    val turnID: String? = null,
    val nativeTaskReadResult: NativeTaskReadResult? = null,
    val customResult: CustomToolResult? = null,
    val automationReceipt: AutomationReceipt? =
        customResult?.automationReceipt
            ?: content?.let { parseAutomationResponse(it, isError = isError) },
) {
    val toolUseID: String
        get() = toolUseId
}
