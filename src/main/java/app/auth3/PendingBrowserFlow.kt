package app.auth3

/**
 * Browser sign-in in progress, tagged with the generation it started under and the provider.
 */
private data class PendingBrowserFlow(
    val generation: Long,
    val provider: String
)
