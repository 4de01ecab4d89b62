package app.voice6

internal class VoiceCleanupJob(
    private val store: VoiceHistorySession,
) {
    /**
     * Refreshes the history store after a resume.
     */
    suspend operator fun invoke() {
        store.refreshAfterResume()
    }
}
