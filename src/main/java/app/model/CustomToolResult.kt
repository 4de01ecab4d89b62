/*
 * Bundles result text, an error flag and an optional AutomationReceipt.
 */
package app.model

data class CustomToolResult(
    val text: String,
    val isError: Boolean,
    val automationReceipt: AutomationReceipt?
)
