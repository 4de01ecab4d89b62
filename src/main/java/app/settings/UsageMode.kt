package app.settings

/**
 * What one usage fetch (getAdminStatus) yields: the account's own quota as the page shows it
 * (AlnevioData), or the display mode the answer names when it carries no quota of the account's
 * own (DefaultScopeKey for "enterprise", MessagePart for "hybrid").
 */
sealed interface UsageMode

/**
 * The display mode of a usage answer as UsageEnvelope.resolveMode reads it: the account's own
 * usage (AlnevioUsageData), the enterprise view or the hybrid view.
 */
sealed interface UsageLoadResult : UsageMode

/** The "enterprise" display mode. */
data object DefaultScopeKey : UsageLoadResult {
    override fun toString(): String = "Enterprise"
}

/** The "hybrid" display mode. */
data object MessagePart : UsageLoadResult {
    override fun toString(): String = "Hybrid"
}
