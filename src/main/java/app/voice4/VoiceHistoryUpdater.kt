/*
 * Suspends while the session refreshes its task models, delegating the whole update.
 */
package app.voice4

internal class VoiceHistoryUpdater(
    private val session: RealtimeVoiceSession,
) {
    suspend fun update() {
        session.refreshTaskModels()
    }
}
