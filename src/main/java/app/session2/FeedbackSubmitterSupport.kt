package app.session2

import app.account.FeedbackAttachment
import app.feedback.ApiClient

/** The id a remote session's body (`GET /api/v1/remote/sessions/{id}`) carries; null when it names none. */
internal class RemoteSessionLookup(val sessionId: String?)

/** Reads a remote session's body: its `session_id`. */
internal fun ApiClient.parseSession(body: String): RemoteSessionLookup =
    RemoteSessionLookup((moshi.adapter(Map::class.java).fromJson(body) as? Map<*, *>)?.get("session_id") as? String)

/**
 * A feedback attachment's file name. The attachment is the screen recording and always carries this name (its
 * toString shows it as fixed text).
 */
internal val FeedbackAttachment.fileName: String
    get() = "screen_recording.mp4"
