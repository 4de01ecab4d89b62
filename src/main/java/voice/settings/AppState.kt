package voice.settings

/**
 * The app-wide state object VoiceSessionController keeps beside its service (AppState.INSTANCE from Java); no caller
 * reads a member of it.
 */
object AppState
