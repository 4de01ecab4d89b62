/*
 * Holds an optional model id and a revision number, as a value compared and hashed on both fields.
 */
package app.realtime

class VoiceTaskModelPreference(
    val modelID: String?,
    val revision: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceTaskModelPreference) return false
        if (modelID != other.modelID) return false
        // The revision takes part in equality, so the same model id at two different revisions
        // counts as two different preferences.
        if (revision != other.revision) return false
        return true
    }

    override fun hashCode(): Int {
        var result = modelID?.hashCode() ?: 0
        result = 31 * result + revision.hashCode()
        return result
    }

    override fun toString(): String {
        return "VoiceTaskModelPreference(modelID=$modelID, revision=$revision)"
    }
}
