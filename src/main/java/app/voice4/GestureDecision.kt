package app.voice4

/** What a finished hold-to-talk gesture decides: send the recording, cancel it, or ignore the gesture. */
enum class GestureDecision {
    ACCEPT,
    CANCEL,
    IGNORE,
}
