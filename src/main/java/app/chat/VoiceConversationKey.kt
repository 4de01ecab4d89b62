/*
 * Identifies a voice conversation as a ScopeKey whose equality and hash depend only on
 * voiceConversationID. Two keys built from the same ID are interchangeable, for example as map
 * keys, and toString renders them as Voice(voiceConversationID=<id>).
 */
package app.chat

class VoiceConversationKey(val voiceConversationID: String) : ScopeKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceConversationKey) return false

        val voiceConversationID = voiceConversationID
        val otherVoiceID = other.voiceConversationID

        return voiceConversationID == otherVoiceID
    }

    override fun hashCode(): Int {
        val hc = voiceConversationID.hashCode()
        return hc
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("Voice(voiceConversationID=")
        builder.append(voiceConversationID)
        builder.append(")")
        val result = builder.toString()
        return result
    }
}
