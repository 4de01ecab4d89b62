/*
 * Signals an unready cloud sandbox with an optional fallback URL; two instances are equal exactly
 * when their URLs match, both null included.
 */
package app.session2

class CloudSandboxNotReadyException(
    val fallbackURL: String?,
) : MessageException("The cloud sandbox is not ready.") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloudSandboxNotReadyException) return false
        return fallbackURL == other.fallbackURL
    }

    override fun hashCode(): Int = fallbackURL?.hashCode() ?: 0

    override fun toString(): String = "CloudSandboxNotReady(fallbackURL=$fallbackURL)"
}
