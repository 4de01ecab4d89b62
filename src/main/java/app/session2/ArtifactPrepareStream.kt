package app.session2

import app.model.ConversationStreamEvent
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

// What the artifact prepare job (prepareArtifactCoroutine, ArtifactPrepareCoroutine) listens
// through. No file shows the stream it opens: written as the conversation screen's live stream (ConversationSseJob).

/**
 * The session's live events from [fromSequence] on, read as the conversation screen follows them (the signed-in
 * account's token, the stream's own headers with [headers] added, no cloud routing); each artifact prepare response
 * on it completes the request waiting in [RemoteSessionRepository.artifactPrepare] (PendingUploader).
 */
fun RemoteSessionRepository.startSession(sessionId: String, fromSequence: Int?, headers: Map<String, String>?): Flow<ConversationStreamEvent> {
    val uploader = PendingUploader(artifactPrepare)
    return flow<Any?> {
        val session = credentialStore?.currentAuth() ?: throw Unauthenticated.INSTANCE
        val from = fromSequence ?: 0
        val streamHeaders = linkedMapOf("Accept" to "text/event-stream", "Authorization" to "Bearer ${session.accessToken}")
        headers?.let(streamHeaders::putAll)
        pushTokenRequestLambda(
            null, this@startSession, sessionId, session.user.id, session, apiClient.baseUrlProvider(),
            mapOf("from_sequence_num" to from.toString()), from, "", this, streamHeaders, System::currentTimeMillis, null,
        )
    }.filterIsInstance<ConversationStreamEvent>().onEach { uploader(it) }
}
