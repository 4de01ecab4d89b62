/*
 * Holds a default voice id and an untyped voice list, compared and hashed on both fields.
 */
package app.realtime



class RealtimeVoiceCatalog(
    val defaultVoiceID: String,
    val voices: List<Any?>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealtimeVoiceCatalog) return false
        // List equality is element by element and in order, so the same voices in a different
        // order make two catalogs unequal.
        return defaultVoiceID == other.defaultVoiceID && voices == other.voices
    }

    override fun hashCode(): Int {
        var result = defaultVoiceID.hashCode()
        result = 31 * result + voices.hashCode()
        return result
    }

    override fun toString(): String {
        return "RealtimeVoiceCatalog(defaultVoiceID=$defaultVoiceID, voices=$voices)"
    }
}
