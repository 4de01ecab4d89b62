package app.session2

import app.model.ConversationStreamEvent

private class UploadedIdMatchContinuation(
    private val uploadedId: String,
) {
    /**
     * False for events with no artifact prepare control response.
     */
    fun matches(response: ConversationStreamEvent): Boolean {
        return response.artifactPrepareControlResponse?.requestID == uploadedId
    }
}
