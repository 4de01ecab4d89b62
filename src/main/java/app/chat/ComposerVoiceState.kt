/*
 * Carries the composer's voice input snapshot: the dictation state and level, an optional
 * hold-to-talk recorder, the cursor position and preview text, and the realtime voice flags.
 * Equality, hashing and the text form are written by hand and cover the same ten properties.
 * Hashing and the text form also keep a slot for a voicePolishCommand that has no property and is
 * always null.
 */
package app.chat

class ComposerVoiceState(
    val voiceInputState: VoiceInputState,
    val voiceInputLevel: Float = 0f,
    val holdToTalkSession: RecordingStateMachine? = null,
    val voiceCursorPosition: Int? = null,
    val voicePreviewText: String? = null,
    val isRealtimeVoiceAvailable: Boolean,
    val isRealtimeVoiceActive: Boolean = false,
    val hasRealtimeVoiceSession: Boolean = false,
    val isRealtimeVoiceMuted: Boolean = false,
    val isRealtimeVoiceTextSendable: Boolean = false,
) {
    /**
     * The level is compared with compareTo rather than ==, which counts two NaN levels as equal
     * and tells 0f from -0f, matching how Float.hashCode treats them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposerVoiceState) return false
        return voiceInputState == other.voiceInputState &&
            voiceInputLevel.compareTo(other.voiceInputLevel) == 0 &&
            holdToTalkSession == other.holdToTalkSession &&
            voiceCursorPosition == other.voiceCursorPosition &&
            voicePreviewText == other.voicePreviewText &&
            isRealtimeVoiceAvailable == other.isRealtimeVoiceAvailable &&
            isRealtimeVoiceActive == other.isRealtimeVoiceActive &&
            hasRealtimeVoiceSession == other.hasRealtimeVoiceSession &&
            isRealtimeVoiceMuted == other.isRealtimeVoiceMuted &&
            isRealtimeVoiceTextSendable == other.isRealtimeVoiceTextSendable
    }

    override fun hashCode(): Int {
        var result = voiceInputState.hashCode()
        result = 31 * result + voiceInputLevel.hashCode()
        result = 31 * result + (holdToTalkSession?.hashCode() ?: 0)
        // voicePolishCommand is always null and hashes as 0
        result = 31 * result
        // Because of the empty slot above, every later field is multiplied by one more power of 31
        // than its position in the constructor suggests.
        result = 31 * result + (voiceCursorPosition?.hashCode() ?: 0)
        result = 31 * result + (voicePreviewText?.hashCode() ?: 0)
        result = 31 * result + isRealtimeVoiceAvailable.hashCode()
        result = 31 * result + isRealtimeVoiceActive.hashCode()
        result = 31 * result + hasRealtimeVoiceSession.hashCode()
        result = 31 * result + isRealtimeVoiceMuted.hashCode()
        result = 31 * result + isRealtimeVoiceTextSendable.hashCode()
        return result
    }

    /**
     * The text form writes voicePolishCommand=null between the recorder and cursor fields,
     * mirroring the empty hash slot.
     */
    override fun toString(): String =
        "ComposerVoiceState(voiceInputState=$voiceInputState, voiceInputLevel=$voiceInputLevel, holdToTalkSession=$holdToTalkSession, voicePolishCommand=null, voiceCursorPosition=$voiceCursorPosition, voicePreviewText=$voicePreviewText, isRealtimeVoiceAvailable=$isRealtimeVoiceAvailable, isRealtimeVoiceActive=$isRealtimeVoiceActive, hasRealtimeVoiceSession=$hasRealtimeVoiceSession, isRealtimeVoiceMuted=$isRealtimeVoiceMuted, isRealtimeVoiceTextSendable=$isRealtimeVoiceTextSendable)"

    // What the home composer's bind log (HomeComposerSurfaceLogger) reads.

    /** Voice input runs on the device (dictation, hold-to-talk): realtime voice is not offered here. */
    val isLocalVoice: Boolean get() = !isRealtimeVoiceAvailable
}
