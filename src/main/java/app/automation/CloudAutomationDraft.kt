/*
 * Wraps a draft form that must resolve to the cloud source; otherwise construction throws.
 */
package app.automation

data class CloudAutomationDraft(val form: AutomationDraft) {
    init {
        require(form.resolveCreationSource() == AutomationSource2.CLOUD)
    }

    companion object {
        val scheduleKinds = listOf("daily", "weekly", "monthly", "interval", "once")
    }
}
