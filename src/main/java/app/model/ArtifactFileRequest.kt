/*
 * Holds what one artifact file fetch needs: the cache lease, session, source path, an optional
 * version and artifact ID, the request source and the cache policy.
 */
package app.model

data class ArtifactFileRequest(
    val lease: ArtifactCacheLease,
    val sessionID: String?,
    val sourcePath: String,
    val filename: String,
    val version: ArtifactVersionToken?,
    val artifactID: String?,
    val requestSource: ArtifactStatus,
    val cachePolicy: CachePolicy,
    val revalidateUnversioned: Boolean = true,
    val allowsCatalogRecovery: Boolean,
) {
    /**
     * Clears version and artifactID together; every other field is kept as it was.
     */
    fun withoutVersion(): ArtifactFileRequest = copy(version = null, artifactID = null)

    // The names the artifact fetch (app.session2.fetchArtifactCoroutine) reads.
    val sessionId: String? get() = sessionID
    val artifactId: String? get() = artifactID
    val filePath: String get() = sourcePath
}
