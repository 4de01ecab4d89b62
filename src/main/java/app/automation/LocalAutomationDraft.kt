/*
 * Wraps an AutomationDraft form as a local draft value.
 */
package app.automation

data class LocalAutomationDraft(
    val form: AutomationDraft,
)
