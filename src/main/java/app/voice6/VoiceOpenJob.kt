/*
 * Binds the store session as "open" once, unless force is set; resumePrepared stops repeat
 * binding.
 */
package app.voice6

internal class VoiceOpenJob(
    private val force: Boolean,
    private val store: VoiceHistorySession,
) {
    suspend operator fun invoke() {
        if (!force && !store.resumePrepared) {
            store.resumePrepared = true
            store.bindSession("open")
        }
    }
}
