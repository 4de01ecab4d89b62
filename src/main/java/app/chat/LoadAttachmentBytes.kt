/*
 * Finds the uploaded attachment at the same position as the given artifact in the parallel
 * artifact list. It then asks the optional loader for the bytes of that attachment's remote
 * artifact.
 */
package app.chat

import app.model.DeliveredArtifactFile

internal class LoadAttachmentBytes(
    private val uploadedAttachments: List<VmUploadedAttachment>,
    private val artifactList: List<DeliveredArtifactFile>,
    private val allowUpload: Boolean,
    private val loader: (suspend (DeliveredArtifactFile, Int) -> ByteArray?)?,
) {
    suspend fun load(
        artifact: DeliveredArtifactFile,
        sizeBytes: Int,
    ): ByteArray? {
        // Both lists must be aligned by index and must contain the artifact. If the artifact is
        // absent, indexOf gives -1 and the lookup throws.
        val attachment = uploadedAttachments[artifactList.indexOf(artifact)]
        val remoteArtifact = attachment.artifact
        // The result is null when upload is off, when there is no remote artifact or when there is
        // no loader.
        if (!allowUpload || remoteArtifact == null) {
            return null
        }
        val loader = loader
        return loader?.invoke(remoteArtifact, sizeBytes)
    }
}
