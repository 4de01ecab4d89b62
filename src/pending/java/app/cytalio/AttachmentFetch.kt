package app.cytalio

/**
 * Delegates to performAction with the arguments unchanged.
 */
internal suspend fun AttachmentFetcher.fetch(
    rawUrl: String?,
    state: RequestStateHolder,
    onEvent: (String) -> Unit
) {
    performAction(rawUrl, state, onEvent)
}
