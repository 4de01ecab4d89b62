package app.chat

import app.model.ArtifactListItem

/**
 * Markdown text paired with the artifact files its links were rewritten to.
 */
data class SiteMarkdownPresentation(
    val markdown: String,
    val files: List<ArtifactListItem>
)
