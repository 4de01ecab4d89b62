package app.chat

import app.model.ArtifactListItem
import app.model.DeliveredArtifactFile
import app.model.EnvironmentType
import app.model.EventSource
import app.model.FileAttachment
import app.model.FileTypeClassifier
import app.model.Message
import app.model.Message2
import app.model.MessagePart
import app.model.MessageRole
import app.model.PresentationState
import app.model.ToolUseBlock

/**
 * The files a conversation delivered, in message and content order: the files its tool uses
 * delivered, and the file parts of the messages that are not the user's own (the user's are
 * uploads). Files still uploading are left out.
 */
object DeliveredFileResolver {
    fun deliveredFiles(messages: List<Any>, deviceMode: EnvironmentType? = null): List<DeliveredArtifactFile> {
        val files = ArrayList<DeliveredArtifactFile>()
        for (message in messages) {
            val parts: List<MessagePart> = when (message) {
                is Message2 -> if (message.role == MessageRole.USER) continue else message.content
                is Message -> if (message.role == MessageRole.USER) continue else message.content
                else -> continue
            }
            for (part in parts) {
                if (part is ToolUseBlock) {
                    part.toolUse.deliveredArtifact?.let { files += it }
                    continue
                }
                val file = (part as? FileAttachment)?.file ?: continue
                if (file.isPendingUpload) continue
                // A cloud environment mounts the file where the session can read it; elsewhere the
                // file name is its path.
                val path = if (deviceMode == EnvironmentType.CLOUD || deviceMode == null) {
                    file.mountPath?.takeIf { it.isNotBlank() } ?: file.filename
                } else {
                    file.filename
                }
                files += DeliveredArtifactFile(
                    path = path,
                    source = EventSource.DELIVERY_EVENT,
                    fileID = file.fileID,
                    deliveredName = file.displayName,
                    sizeBytes = file.sizeBytes,
                    mimeType = file.mimeType,
                )
            }
        }
        return files
    }
}

/** The delivered file as a row of the session's artifact list. */
fun DeliveredArtifactFile.toSessionRecord(): ArtifactListItem = ArtifactListItem(
    path = path,
    displayName = fileName,
    displayPath = displayPathRaw?.takeIf { it.isNotBlank() } ?: path,
    // A file with line counts is a change; any other is presented as delivered.
    kind = if (additions != null || deletions != null) PresentationState.CHANGED else PresentationState.PRESENTED,
    fileKind = FileTypeClassifier.classify(this),
    mtime = positiveMtime,
    size = sizeBytes,
    isNew = isNew == true,
    additions = additions,
    deletions = deletions,
    relativePath = relativePath,
    groupKey = groupKey,
    groupName = groupName,
    updatedAtEpochMs = updatedAtEpochMs,
    artifactID = fileID,
)
