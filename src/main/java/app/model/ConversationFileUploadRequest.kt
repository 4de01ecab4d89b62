/*
 * Describes one file to upload into a conversation: where its bytes come from, optional
 * descriptive metadata, and an optional remote target that can be swapped in by copying.
 */
package app.model

data class ConversationFileUploadRequest(
    val filename: String,
    val contentProvider: InputStreamProvider,
    val mimeType: String?,
    val displayName: String?,
    val sizeBytes: Long?,
    val purpose: String = "user_upload",
    val metadataJSON: Any? = null,
    val remoteTarget: RemoteFilePreparationTarget? = null,
) {
    /** [filename] under the name the remote file uploader reads it by. */
    val fileName: String get() = filename

    /**
     * Trims the declared type and falls back to the generic binary type when it is null or blank,
     * e.g. " image/png " gives "image/png" and "  " gives "application/octet-stream".
     */
    fun resolveMimeType(): String = mimeType?.trim()?.takeIf { it.isNotEmpty() } ?: "application/octet-stream"
}

/**
 * Data-class copy: every other field, including the same contentProvider reference, is carried
 * over unchanged.
 */
fun ConversationFileUploadRequest.copyWithRemoteTarget(remoteTarget: RemoteFilePreparationTarget?): ConversationFileUploadRequest =
    copy(remoteTarget = remoteTarget)
