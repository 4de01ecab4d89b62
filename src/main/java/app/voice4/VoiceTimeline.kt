package app.voice4

/** The task timeline a voice session reports to, when a conversation screen has bound one. */
interface VoiceTimeline {
    /** True when the task's context has changed since the voice session last read it. */
    fun needsContextRefresh(): Boolean

    /** The interruption of a reply failed. */
    fun onInterruptionFailed()

    /** The session's credentials were refused: the screen goes to sign-in. */
    fun navigateToLogin()

    /** Where the task's detail stands (loaded, idle, failed, closed). */
    fun getModeState(): Any?
}
