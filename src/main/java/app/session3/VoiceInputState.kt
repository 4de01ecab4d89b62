package app.session3

/** What attaching a voice input connection came to: [ReadyState], [CanceledState] or [FailedState]. */
abstract class VoiceInputState
