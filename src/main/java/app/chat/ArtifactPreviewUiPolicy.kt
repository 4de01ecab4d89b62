/*
 * Holds an artifact preview's content route and its flags for source toggling, sharing, text
 * selection and code actions.
 */
package app.chat

internal data class ArtifactPreviewUiPolicy(
    val route: ContentType,
    val showSourceToggle: Boolean,
    val showShare: Boolean,
    val markdownSelectable: Boolean,
    val webSelectionEnabled: Boolean,
    val allowCodeActions: Boolean,
    val allowCodeExport: Boolean,
)
