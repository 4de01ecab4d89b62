/*
 * Identity wrapper for a session id: equality and hash code depend only on sessionId, and toString
 * prints it in a Thread(...) form.
 */
package app.ui3

class ThreadId(val sessionId: String) {

    override operator fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other !is ThreadId) {
                return false
            }

            if (!(this.sessionId == other.sessionId)) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }

    override fun toString(): String {
        return "Thread(sessionId=$sessionId)"
    }
}
