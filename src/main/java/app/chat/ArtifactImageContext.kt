/*
 * Bundles the artifact list with the callbacks that markdown image rendering uses to load, open
 * and track artifacts. Equality, hash and string form cover all six fields. Two contexts are equal
 * only when the lists are equal and each callback equals its counterpart by that callback's own
 * equals.
 */
package app.chat

import app.bridge.DispatchingFunctionReference
import app.model.ArtifactListItem

internal class ArtifactImageContext(
    val artifacts: List<ArtifactListItem>,
    val loadContent: ArtifactViewCoroutine,
    val onOpen: (ArtifactListItem) -> Unit,
    val resolvePublishedSiteUrl:DispatchingFunctionReference,
    val onVisibilityChanged: VisibilityCallback,
    val loadCachedContent: ArtifactViewPolicyCheck,
) {
    /** Opens the artifact that a markdown image shows (renderLocalImage's tap). */
    fun openArtifact(artifact: ArtifactListItem) = onOpen(artifact)

    /**
     * Compares every constructor field in turn. One differing field, a callback included, makes
     * the contexts unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArtifactImageContext) return false
        return artifacts == other.artifacts &&
            loadContent == other.loadContent &&
            onOpen == other.onOpen &&
            resolvePublishedSiteUrl == other.resolvePublishedSiteUrl &&
            onVisibilityChanged == other.onVisibilityChanged &&
            loadCachedContent == other.loadCachedContent
    }

    /**
     * Mixes the same six fields in the same order as equals, multiplying by 31 at each step, so
     * equal contexts always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = artifacts.hashCode()
        result = 31 * result + loadContent.hashCode()
        result = 31 * result + onOpen.hashCode()
        result = 31 * result + resolvePublishedSiteUrl.hashCode()
        result = 31 * result + onVisibilityChanged.hashCode()
        result = 31 * result + loadCachedContent.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationMarkdownArtifactImageContext(artifacts=$artifacts, loadContent=$loadContent, " +
            "onOpen=$onOpen, resolvePublishedSiteUrl=$resolvePublishedSiteUrl, " +
            "onVisibilityChanged=$onVisibilityChanged, loadCachedContent=$loadCachedContent)"
    }
}
