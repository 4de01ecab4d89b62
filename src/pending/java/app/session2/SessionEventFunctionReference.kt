package app.session2

import app.model.ConversationFileUploadRequest

internal final class SessionEventFunctionReference(
    private val receiver: RemoteConversationService
) {
    /**
     * Forwards all arguments unchanged to the receiver's uploadFile and returns its result.
     */
    suspend operator fun invoke(id: String, fields: Map<String?, *>, request: ConversationFileUploadRequest, size: Long, name: String): Any? {
        return receiver.uploadFile(id, fields, request, size, name)
    }
}
