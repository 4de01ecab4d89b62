package app.events

/** An event a screen model receives: a value to handle, a retry request, or nothing to do. */
sealed interface UiEvent

/** Carries [value] to the screen model's value handler. */
data class ValueEvent(val value: Any?) : UiEvent

/** Asks the screen model to retry. */
data object RetryEvent : UiEvent

/** Nothing to do. */
data object IdleEvent : UiEvent
