/*
 * Bundles the voice session id, connection id and voice needed to connect. It is a value type
 * whose equality, hash and text all cover these three strings.
 */
package app.realtime

class RealtimeVoiceConnectConfig(
    val voiceSessionID: String,
    val connectionID: String,
    val voice: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealtimeVoiceConnectConfig) return false
        if (voiceSessionID != other.voiceSessionID) return false
        if (connectionID != other.connectionID) return false
        if (voice != other.voice) return false
        return true
    }

    override fun hashCode(): Int {
        var result = voiceSessionID.hashCode()
        result = 31 * result + connectionID.hashCode()
        result = 31 * result + voice.hashCode()
        return result
    }

    override fun toString(): String {
        // The text form includes both ids in full, so anything that logs this object also records
        // the session and connection identifiers.
        return "RealtimeVoiceConnectConfig(voiceSessionID=$voiceSessionID, connectionID=$connectionID, voice=$voice)"
    }
}
