/*
 * Value type for one catalog voice: an id with a display name. Equality and hashing use both
 * strings, so two voices that share an id but differ in name are not equal.
 */
package app.realtime

class RealtimeVoiceCatalogVoice(
    val id: String,
    val name: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealtimeVoiceCatalogVoice) return false
        if (id != other.id) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "RealtimeVoiceCatalogVoice(id=$id, name=$name)"
    }
}
