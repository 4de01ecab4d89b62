package app.voiceruntime

/**
 * What the voice settings may do to a running voice session: end it (with a reason), so that the
 * next call starts with the changed settings. [endSession] is the session store's end.
 */
class VoiceSessionAccess(private val endSession: (String) -> Any?) {
    fun endActiveSession(reason: String) {
        endSession(reason)
    }
}
