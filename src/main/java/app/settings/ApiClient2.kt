package app.settings

/**
 * The usage page's loading state (UsageViewModel.usageState): shown from the start of each usage
 * fetch until its answer is published.
 */
object ApiClient2 : AbstractPlaceholder() {
    override fun toString(): String = "Loading"
}
