/*
 * Pairs a file attachment with an optional delivered artifact, a locality flag and a source path.
 */
package app.chat

import app.model.DeliveredArtifactFile
import app.model.FileAttachmentContent

data class VmUploadedAttachment(
    val file: FileAttachmentContent,
    val artifact: DeliveredArtifactFile?,
    val isLocal: Boolean,
    val sourcePath: String?,
)
