package app.auth2

import events.UiEvent

/**
 * Wraps one text message as a UI event. The 10 is passed to UiEvent unchanged.
 */
data class Message(val message: String) : UiEvent(10)
