package voice.overlay

/**
 * VoiceSession's holder (VoiceSession.holder): [current] is the last started voice session, which
 * VoiceSessionController.stopIfIdle reads through its function reference (app.automation.ActionLambda
 * kind 17) before it stops the foreground service.
 */
class AuthErrorMapper {
    fun current(): VoiceSession? = VoiceSession.instance
}
