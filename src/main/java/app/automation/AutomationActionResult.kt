package app.automation

/**
 * What an automation's pause or resume came to (RequestQueue.updateItem, read by
 * AutomationToggleJob): applied, with the task as the server now holds it, or still pending.
 */
sealed interface AutomationActionResult {
    data class Applied(val automation: AutomationTask) : AutomationActionResult

    data object Pending : AutomationActionResult
}
