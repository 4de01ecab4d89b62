package app.automation

/**
 * Where cloud automations are shown: not known yet, or resolved to the cloud target with [Resolved.id].
 */
sealed interface AutomationSurfaceTarget {
    /** The cloud target has not been resolved yet. */
    data object Unresolved : AutomationSurfaceTarget

    /** The cloud target resolved to the one with this id. */
    data class Resolved(val id: String) : AutomationSurfaceTarget

    /** The cloud environments' read failed before any target resolved (CloudAutomationReader). */
    data object Unavailable : AutomationSurfaceTarget
}
