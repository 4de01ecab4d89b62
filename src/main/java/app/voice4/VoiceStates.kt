package app.voice4

/** Results that move the conversation's turn. */
object VoiceStates {
    /** Playback of a reply ended: the turn goes back to listening and the reply's transcript clears. */
    data object Idle : VoiceResult

    /** The turn moved: the user speaks, a reply is awaited or spoken. */
    data class Turn(val turn: VoiceState) : VoiceResult
}
