/*
 * Immutable chat context that audit events read; every field is optional except chatChannel, which
 * defaults to mobile_app.
 */
package app.audit

data class AuditContextSnapshot(
    val sessionId: String? = null,
    val inputPrompt: String? = null,
    val outputPrompt: String? = null,
    val skillPlugin: String? = null,
    val loadedFileImagePaths: List<String> = emptyList(),
    val chatChannel: String = "mobile_app",
    val model: String? = null,
    val commandRecords: List<String> = emptyList(),
    val repositoryName: String? = null,
    val repositoryLevel: String? = null,
    val pcDeviceInfo: String? = null,
    val currentOpenedArtifactPath: String? = null,
) {
    /**
     * withArtifactPath copies a snapshot with only the opened artifact path changed. The original
     * is left as it was.
     */
    companion object {
        /** [snapshot] with [path] as its opened artifact (ChatRequestBuilder keeps the reader's path this way). */
        @JvmStatic
        fun withArtifactPath(snapshot: AuditContextSnapshot, path: String?): AuditContextSnapshot =
            snapshot.copy(currentOpenedArtifactPath = path)
    }
}
