package app.model

/** Finds the artifact a link points at among the conversation's artifacts (UrlUtils.findMatchingArtifact). */
object ArtifactMatcher {
    fun findArtifact(url: String, artifacts: List<ArtifactListItem>): ArtifactListItem? =
        UrlUtils.findMatchingArtifact(url, artifacts)
}
