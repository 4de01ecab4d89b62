/*
 * Finishes voice input on the given service in one step.
 */
package app.session2

class SourceRefreshCoroutine(
    val service: AsrVoiceSession,
) {
    suspend fun run() {
        service.completeVoiceInput()
    }
}
