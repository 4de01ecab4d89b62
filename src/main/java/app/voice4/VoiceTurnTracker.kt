package app.voice4

/**
 * The turn of one realtime connection: the user's speech item and the reply being received, with
 * its final text. It is cleared when a reply finishes and before each reconnect.
 */
class VoiceTurnTracker {
    var userItemId: String? = null
    var responseId: String? = null
    var assistantText: String? = null

    fun reset() {
        userItemId = null
        responseId = null
        assistantText = null
    }
}
