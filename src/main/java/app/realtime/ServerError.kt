/*
 * Realtime event describing a server error: an optional code and error code, a message and a fatal
 * flag. Equality and hashing cover all four fields.
 */
package app.realtime

class ServerError(
    val code: String?,
    val message: String,
    val errorCode: String?,
    val fatal: Boolean,
) : RealtimeEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerError) return false
        if (code != other.code) return false
        if (message != other.message) return false
        // This order differs from the order used in the hash, which has no effect on equality.
        if (fatal != other.fatal) return false
        if (errorCode != other.errorCode) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + message.hashCode()
        // type and parameter are always null and add nothing but their factor
        result = 31 * result
        result = 31 * result
        result = 31 * result + fatal.hashCode()
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text form always shows type=null and parameter=null, matching the two empty factor
        // steps in hashCode.
        return "ServerError(code=$code, message=$message, type=null, parameter=null, fatal=$fatal, errorCode=$errorCode)"
    }
}
