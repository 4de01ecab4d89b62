package app.automation

/**
 * Which automation AutomationSessionRepository.loadAutomation fetches: its source and id, and
 * whether the lookup is strict (a strict lookup accepts a DELETED task as it is, and otherwise needs a
 * status and a task object).
 */
data class AutomationLookup(
    val source: AutomationSource2,
    val automationId: String,
    val strict: Boolean,
)
