package app.session3

import app.model.OutgoingUserMessage

/**
 * A queued message that could not be sent yet, kept with the callbacks of its request so it can
 * be sent or cancelled later.
 */
class DeferredSend(
    val requestID: String,
    val message: OutgoingUserMessage,
    val onLoading: (() -> Any?)?,
    val onSuccess: (() -> Any?)?,
    val onError: (() -> Any?)?,
    val onCancel: (() -> Any?)?,
)
