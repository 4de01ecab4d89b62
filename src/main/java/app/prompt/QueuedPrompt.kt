package app.prompt

import app.cytalio.StateHolder
import kotlinx.coroutines.CoroutineScope

// The queued prompt QueuedPromptLaunchCoroutine launches once (no other file shows
// these classes; written from that caller, the plainest working form).

/** A prompt the user queued while a reply was running. */
class QueuedPrompt(val text: String)

/** The prompt being sent, so that the same prompt is not launched twice at once. */
class PromptController {
    var inFlight: QueuedPrompt? = null
}

/** Sends a prompt's text; [send] is the conversation's own send. */
class PromptSender(private val send: suspend (String) -> Any?) {
    suspend fun send(prompt: QueuedPrompt): Any? = send.invoke(prompt.text)
}

/**
 * Launches [pending]: [onEvent] is told (prompt, from the user, none) before it is sent through [sender], the
 * holder keeps it as its state while it is in flight, and [onResult] is handed the reply. No pending prompt launches
 * nothing.
 */
class QueuedPromptScope(
    private val stateHolder: StateHolder,
    private val pending: QueuedPrompt?,
    private val controller: PromptController,
    private val sender: PromptSender,
    private val fromUser: Boolean,
    private val onResult: suspend (Any?) -> Any?,
    private val onEvent: (Any?, Any?, Any?) -> Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val prompt = pending ?: return null
        if (controller.inFlight === prompt) return null
        controller.inFlight = prompt
        stateHolder.state.value = prompt
        onEvent(prompt, fromUser, null)
        val reply = try {
            sender.send(prompt)
        } finally {
            controller.inFlight = null
            stateHolder.state.value = null
        }
        return onResult(reply)
    }
}
