package app.chat

import app.model.ArtifactListItem

/** Told when a markdown image's artifact comes into view (true) or leaves it (false). */
fun interface VisibilityCallback {
    fun invoke(item: ArtifactListItem, visible: Boolean)
}

/**
 * Reads an artifact's cached content for a markdown image, where the organization's artifact
 * policy lets it be viewed; the cache entry, or null.
 */
fun interface ArtifactViewPolicyCheck {
    suspend operator fun invoke(item: ArtifactListItem): Any?
}
