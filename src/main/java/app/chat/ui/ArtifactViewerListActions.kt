/*
 * Groups the list screen's back, open-item, load-more and retry handlers.
 */
package app.chat.ui

data class ArtifactViewerListActions(
    val back: () -> Unit,
    val open: (ArtifactViewerItem) -> Unit,
    val loadMore: () -> Unit,
    val retry: () -> Unit,
)
