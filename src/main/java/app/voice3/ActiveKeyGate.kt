package app.voice3

import app.bridge2.WebBridgeAdapter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ActiveKeyGate(internal val store: WebBridgeAdapter) {
    private val activeKeys = MutableStateFlow<Set<String>>(emptySet())
    internal val activeKeysView: StateFlow<Set<String>> = activeKeys.asStateFlow()

    private val events = MutableSharedFlow<ConversationEvent>(extraBufferCapacity = 16)
    internal val eventsView: SharedFlow<ConversationEvent> = events.asSharedFlow()

    /** Runs [conversation] unless [key] is already active; the key stays marked until it finishes. */
    internal suspend fun runKeyed(
        key: String,
        conversation: suspend () -> Any?,
    ): Any? {
        // Check and insert happen in one atomic update; a second caller for the
        // same key gets EmptyResult instead of waiting.
        var added = false
        activeKeys.update { keys -> added = key !in keys; keys + key }
        if (!added) return EmptyResult
        return try {
            conversation()
        } finally {
            // Released in finally so a throwing or cancelled block never leaves the key stuck
            // active.
            activeKeys.update { it - key }
        }
    }

    companion object {
        /**
         * tryEmit drops the event when the 16-slot buffer is full and subscribers lag; it never
         * suspends.
         */
        internal fun emit(gate: ActiveKeyGate, event: ConversationEvent) {
            gate.events.tryEmit(event)
        }
    }
}
