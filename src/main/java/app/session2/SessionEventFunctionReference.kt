/*
 * Forwards a call to RemoteFileUploader.uploadFile, casting the field map to String keys and
 * values without any runtime check of its entries.
 */
package app.session2

import app.model.ConversationFileUploadRequest

internal final class SessionEventFunctionReference(
    private val receiver: RemoteFileUploader
) {
    suspend operator fun invoke(id: String, fields: Map<String?, *>, request: ConversationFileUploadRequest, size: Long, name: String): Any? {
        @Suppress("UNCHECKED_CAST")
        return receiver.uploadFile(id, fields as Map<String, String>, request, size, name)
    }
}
