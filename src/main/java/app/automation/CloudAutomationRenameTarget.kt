package app.automation

import app.auth3.CacheGenerationKey

/**
 * A cloud automation checked for renaming (AutomationSessionRepository.loadRenameTarget) with the
 * account session it was loaded under; renameAutomation sends its version as expected_version and
 * refuses replies once that session is no longer current.
 */
data class CloudAutomationRenameTarget(
    val automation: AutomationTask,
    val session: CacheGenerationKey,
)
