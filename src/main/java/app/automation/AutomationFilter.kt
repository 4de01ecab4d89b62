package app.automation

/**
 * Which automations the list shows: all of them, only the active ones, or only the paused ones.
 */
enum class AutomationFilter {
    ALL,
    ACTIVE,
    PAUSED,
}
