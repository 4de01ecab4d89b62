package app.voice4

import app.diagnostics.AppLogger

/** Records how a voice session ended, with the input mode it was in, once per outcome. */
class VoiceSessionTelemetry(private val conversationId: String) {
    private val recorded = HashSet<SessionOutcome>()

    fun record(outcome: SessionOutcome, mode: InputMode) {
        if (!synchronized(recorded) { recorded.add(outcome) }) return
        AppLogger.infoVoice(
            "realtime_voice_session_outcome outcome=${outcome.value} mode=${mode.name.lowercase()} " +
                "voiceConversationID=$conversationId",
        )
    }
}
