/*
 * True only when the hint key stores exactly "true"; a missing or other value gives false.
 */
package app.cytalio

class NotificationHintShownCheck(private val prefs: CompletionRequest) {
    suspend fun run(): Boolean {
        return prefs.storage.getString("qbot.notification_hint.shown.v1") == "true"
    }
}
