/*
 * Names a cloud automation to open; init rejects other sources and blank IDs.
 */
package app.automation

data class AutomationDetailTarget(
    val source: AutomationSource2,
    val automationID: String,
    val fromConversation: Boolean
) {
    init {
        require(source == AutomationSource2.CLOUD && automationID.isNotBlank())
    }
}
