package app.chat

import app.model.ArtifactListItem

/** The arguments of the artifact routes ("artifacts" and "artifact-detail", as ArtifactRoutes registers them). */
object ArtifactRouteArgs {
    /**
     * The "artifact-detail" arguments of [item] in session [sessionId]: its path, name, mtime, size and id (absent
     * values stay null), whether the catalog may recover it, and the cloud artifact exemption as "true"/"false".
     */
    fun forDetail(sessionId: String, item: ArtifactListItem, allowCloudArtifactExemption: Boolean): Map<String, Any?> = mapOf(
        "sessionId" to sessionId,
        "artifactPath" to item.path,
        "artifactName" to item.displayName,
        "artifactMtime" to item.mtime?.toString(),
        "artifactSize" to item.size?.toString(),
        "artifactID" to item.artifactID,
        "artifact_current_catalog" to item.allowsCatalogRecovery.toString(),
        "allowCloudArtifactExemption" to allowCloudArtifactExemption.toString(),
    )
}
