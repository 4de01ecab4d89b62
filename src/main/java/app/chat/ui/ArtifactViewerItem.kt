/*
 * Holds one artifact's id, display name, and a nullable size and delivery time.
 */
package app.chat.ui

data class ArtifactViewerItem(
    val id: String,
    val name: String,
    val size: Long?,
    val deliveredAtMillis: Long?,
)
