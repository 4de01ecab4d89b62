package app.voice4

/** A result that moves the session to another lifecycle state. */
data class LifecycleTransition(val lifecycle: LifecycleState) : VoiceResult
