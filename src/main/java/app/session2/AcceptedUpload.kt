/*
 * Holds an accepted upload's semantic type, optional artifact session id and delivered file,
 * serving as both an upload result and an artifact projection.
 */
package app.session2

import app.model.DeliveredArtifactFile

data class AcceptedUpload(
    val semanticType: String,
    val artifactSessionID: String?,
    val file: DeliveredArtifactFile,
) : UploadResult, ArtifactProjection {
    override fun toString(): String =
        "Accepted(semanticType=$semanticType, artifactSessionID=$artifactSessionID, file=$file)"
}
