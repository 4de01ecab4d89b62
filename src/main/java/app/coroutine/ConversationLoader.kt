package app.coroutine

import kotlinx.coroutines.flow.MutableStateFlow

/** The state a conversation's stream is in once the conversation has ended (CallbackRouter id 6 then loads no more). */
object ConversationEnd

/** A conversation's stream state as its loader keeps it: null before the first load, [ConversationEnd] once ended. */
class ConversationStream {
    val state = MutableStateFlow<Any?>(null)

    fun currentState(): Any? = state.value
}

/**
 * Loads a conversation through [fetch] ([force]: past what is cached) into its [stream]; written from its one caller,
 * CallbackRouter id 6, which reloads while the stream has not ended. No file builds it.
 */
class ConversationLoader(private val fetch: suspend (Boolean) -> Any?) {
    val stream = ConversationStream()

    suspend fun load(force: Boolean) {
        stream.state.value = fetch(force)
    }
}
