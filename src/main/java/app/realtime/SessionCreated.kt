/*
 * Realtime event reporting that a session was created, with an optional id. The model is fixed, so
 * it appears only in the hash constant and the text.
 */
package app.realtime

class SessionCreated(val sessionID: String?) : RealtimeEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionCreated) return false
        if (sessionID != other.sessionID) return false
        return true
    }

    override fun hashCode(): Int {
        // constant term for the fixed model
        return (sessionID?.hashCode() ?: 0) * 31 + 686245158
    }

    override fun toString(): String {
        return "SessionCreated(sessionID=$sessionID, model=remote-manager)"
    }
}
