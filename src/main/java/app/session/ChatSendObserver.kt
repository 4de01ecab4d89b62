package app.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Observes the chat's sends, written from its one caller, CallbackRouter id 23, which calls [onEvent] on each
 * emission; [events] counts them. No file builds it.
 */
class ChatSendObserver {
    val events = MutableStateFlow(0)

    fun onEvent() {
        events.update { it + 1 }
    }
}
