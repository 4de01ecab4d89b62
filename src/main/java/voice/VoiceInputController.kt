package voice

import app.account.AccountApi
import kotlinx.coroutines.CoroutineScope
import java.io.ByteArrayOutputStream

/**
 * The composer's voice input: takes the microphone's PCM frames while a recording runs, keeps the
 * recording under [MAX_AUDIO_BYTES] (about a minute of 16 kHz mono 16-bit audio) and tells the user
 * through [onMessage] when it is cut short, when the permission is denied, or when the service is off.
 * [getString] resolves the message texts.
 */
class VoiceInputController(
    @JvmField val scope: CoroutineScope,
    @JvmField val repository: AccountApi,
    @JvmField val getString: Function1<Any?, Any?>,
    @JvmField val onMessage: (String) -> Unit,
) {
    private val audio = ByteArrayOutputStream()
    private var warned = false

    /** Recording is supported wherever the composer shows. */
    fun isSupported(): Boolean = true

    /** Voice input is on while the service answers. */
    fun isEnabled(): Boolean = repository.isAvailable()

    /** Keeps one frame; false once the recording is full, which stops it. */
    fun sendVoiceInputAudioFrame(frame: ByteArray): Boolean {
        if (audio.size() + frame.size > MAX_AUDIO_BYTES) {
            if (!warned) {
                warned = true
                showVoiceInputDurationWarning()
            }
            return false
        }
        audio.write(frame)
        return true
    }

    /** The audio kept so far. */
    fun recordedAudio(): ByteArray = audio.toByteArray()

    /** Ends the recording and drops its audio. */
    fun stopVoiceInputTranscription() {
        audio.reset()
        warned = false
    }

    fun showVoiceInputPermissionDenied() {
        onMessage(getString(MESSAGE_PERMISSION_DENIED) as String)
    }

    fun showVoiceInputDurationWarning() {
        onMessage(getString(MESSAGE_DURATION_WARNING) as String)
    }

    companion object {
        const val MAX_AUDIO_BYTES = 16_000 * 2 * 60
        /** realtime_voice_error_microphone_permission */
        const val MESSAGE_PERMISSION_DENIED = 0x7f120647
        /** composer_voice_input_duration_limit_reached */
        const val MESSAGE_DURATION_WARNING = 0x7f12084f
    }
}
