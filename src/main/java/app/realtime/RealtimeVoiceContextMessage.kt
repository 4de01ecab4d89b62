/*
 * A single context message made of a Role and its text, compared and hashed on both fields.
 */
package app.realtime

class RealtimeVoiceContextMessage(
    val role: Role,
    val text: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealtimeVoiceContextMessage) return false
        // Role is compared with its own equals, and the hash uses its own hashCode. This keeps the
        // two consistent only as far as Role's own pair is consistent.
        if (role != other.role) return false
        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int {
        var result = role.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "RealtimeVoiceContextMessage(role=$role, text=$text)"
    }
}
