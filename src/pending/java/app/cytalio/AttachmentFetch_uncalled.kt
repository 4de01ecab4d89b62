// The whole former app/cytalio/AttachmentFetch.kt, renamed line for line, out of the build: no file calls fetch on an
// AttachmentFetcher (no file calls fetch with three arguments), and AttachmentFetcher, RequestStateHolder and the
// performAction it forwards to stand in no file.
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
