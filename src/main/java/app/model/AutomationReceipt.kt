/*
 * Pairs an automation's ID and title with a flag marking mutation responses.
 */
package app.model

data class AutomationReceipt(
    val automationID: String,
    val title: String,
    val isMutationResponse: Boolean
)
