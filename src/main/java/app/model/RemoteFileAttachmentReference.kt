/*
 * Records a prepared remote file upload and checks whether it can still be attached in a given
 * environment, workspace and session.
 */
package app.model

import java.time.Instant

data class RemoteFileAttachmentReference(
    val prepareID: String,
    val attachmentID: String,
    val localPath: String,
    val target: RemoteFilePreparationTarget,
    val expiresAt: Instant,
) {
    /** The preparation target (session, owner) the file was uploaded for, as the message senders read it. */
    val artifactReference: RemoteFilePreparationTarget get() = target

    fun isUsable(
        environmentID: String,
        workspaceID: String,
        sessionID: String,
    ): Boolean {
        val context = localPath

        // It is usable only before expiry, only when all three target ids match exactly, and only
        // when localPath is non-empty and has no NUL, CR or LF characters.
        return (
            expiresAt.isAfter(Instant.now()) &&
                target.environmentID == environmentID &&
                target.workspaceID == workspaceID &&
                target.sessionID == sessionID &&
                context.isNotEmpty() &&
                !context.any { character ->
                    character == '\u0000' || character == '\r' || character == '\n'
                }
            )
    }
}
