package app.voice6

internal class VoiceStartJob(
    private val store: VoiceHistorySession,
) {
    /**
     * Loads a single page from the history store.
     */
    suspend operator fun invoke() {
        store.loadPage()
    }
}
