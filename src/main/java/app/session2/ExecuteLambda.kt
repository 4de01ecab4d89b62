package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.model.AuthSession
import app.model.ConversationFileUploadConfig
import app.model.ConversationFileUploadRequest
import app.model.OutgoingFileAttachment
import app.telemetry.SpanTracker
import com.alnevio.mobile.data.repositories.CMAFileUploadResponse
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

/** Uploads a conversation file and builds the outgoing attachment from the response. */
class ExecuteLambda(
    val config: ConversationFileUploadConfig,
    val repository: RemoteSessionRepository,
    val session: AuthSession,
    val request: ConversationFileUploadRequest,
    val conversationId: String,
    val tracker: SpanTracker?,
) {
    // No file constructs this upload lambda (NavigationStateAction's ExecuteLambda is a signed-out state R8 merged
    // under the same name), so its body, over RemoteSessionRepository upload members no file declares, is in
    // ExecuteLambda.uncalled.kt.
}
