package app.settings

/**
 * The usage page's enterprise state (UsageViewModel.usageState): the usage answer's display mode is
 * "enterprise", so the page shows no quota of its own.
 */
object JobStatus : AbstractPlaceholder() {
    override fun toString(): String = "Enterprise"
}
