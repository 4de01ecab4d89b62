package app.chat

import app.model.ConversationThreadPage

/**
 * What a list capture ([ChatViewModel.runCapture]) took: the first page of its scope, the attempts it needed and how
 * long it took. Written from CaptureContinuation's saved locals: no file declares it.
 */
class CaptureResult(
    @JvmField val page: ConversationThreadPage,
    @JvmField val attempts: Int,
    @JvmField val elapsedMillis: Long,
)
