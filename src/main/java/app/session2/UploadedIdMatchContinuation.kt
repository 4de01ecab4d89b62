package app.session2

import app.diagnostics.AppLogger
import app.model.ConversationStreamEvent
import kotlin.coroutines.Continuation

internal class UploadedIdMatchContinuation(
    private val uploadedId: String?,
) : suspend (ConversationStreamEvent) -> Unit {
    /** The stream collector ArtifactPrepareCoroutine hands its prepare's events (the continuation slot is unused). */
    constructor(uploadedId: String?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(uploadedId)

    /**
     * False for events with no artifact prepare control response.
     */
    fun matches(response: ConversationStreamEvent): Boolean {
        return response.artifactPrepareControlResponse?.requestID == uploadedId
    }

    /** Notes this prepare's response when it arrives (the stream's PendingUploader completes the waiting request). */
    override suspend fun invoke(event: ConversationStreamEvent) {
        if (matches(event)) AppLogger.info("Alnevio.SSE", "artifact prepare response arrived request_id=$uploadedId")
    }
}
