/*
 * Extension whose only step is refreshing the session's task models.
 */
package app.voice4

internal suspend fun RealtimeVoiceSession.wait() {
    refreshTaskModels()
}
