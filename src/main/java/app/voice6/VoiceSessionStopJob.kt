/*
 * If a conversation or presentation exists, the resumed coordinator connects now; otherwise the
 * loader's submit is interrupted.
 */
package app.voice6

internal class VoiceSessionStopJob(
    private val voiceState: VoiceResumeHandler,
) {
    suspend operator fun invoke() {
        if (voiceState.conversation != null || voiceState.presentation.presentation != null) voiceState.resumeVoiceText()?.onConnectNow()
        else voiceState.loader.interruptSubmit()
    }
}
