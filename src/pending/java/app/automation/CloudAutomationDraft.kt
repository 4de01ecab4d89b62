package app.automation

import app.automation.GroupSource

/**
 * A draft that is only valid when its form resolves to the cloud source.
 */
data class CloudAutomationDraft(val form: AutomationDraft) {
    init {
        // Throws IllegalArgumentException for any non-cloud draft.
        require(form.resolveCreationSource() == GroupSource.CLOUD)
    }

    companion object {
        val scheduleKinds = listOf("daily", "weekly", "monthly", "interval", "once")
    }
}
