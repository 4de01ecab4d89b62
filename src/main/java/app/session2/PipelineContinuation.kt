package app.session2

import app.model.AuthSession
import app.cache3.QbotHelpers
import app.chat.ChatViewModel
import app.model.SessionScope

// === Synthesized continuation helper classes ===

class PipelineContinuation(
    val stage: Int,
    val gov: Int,
    val target: Any?,
    val env: Any?,
) {
    /**
     * Dispatches on stage; gov and the casts of target and env mean something different in each
     * branch, so a wrong stage fails with ClassCastException.
     */
    suspend fun run(): Any {
        when (stage) {
            // Stage 0 (the qbot environments fetch) is built only by app/session2's result-wrapping continuation, which
            // no file constructs;
            // it is in PipelineContinuation.uncalled.kt with the other unbuilt stages, and so is the chat view model's
            // session scope step (stages above 6), which no file constructs either.
            else -> throw IllegalArgumentException("PipelineContinuation stage $stage")
        }
    }
}
