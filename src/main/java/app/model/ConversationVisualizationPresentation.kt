/*
 * Visualization display data whose snapshot file path is built from the content hash.
 */
package app.model

data class ConversationVisualizationPresentation(
    val hash: String,
    val title: String?,
    val wide: Boolean,
    val cloudID: String?
) {
    val snapshotPath: String
        get() = "visualizations/snapshot-$hash.html"
}
