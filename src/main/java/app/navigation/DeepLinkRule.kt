/*
 * Describes a deep-link match rule with a fixed path and pathPrefix that defaultsMask can leave
 * null. Equality, hashing and toString cover all four fields, so two rules with the same scheme,
 * host and mask compare equal.
 */
package app.navigation

class DeepLinkRule(
    val scheme: String?,
    val host: String?,
    defaultsMask: Int,
) {
    // Bit 4 leaves path unset, bit 8 leaves pathPrefix unset.
    val path: String? = if ((defaultsMask and 4) != 0) null else "/m/sessions"
    /**
     * This test is written as == 0 rather than != 0, but the effect matches path: mask 0 sets both
     * fields and mask 12 leaves both null.
     */
    val pathPrefix: String? = if ((defaultsMask and 8) == 0) "/m/session/" else null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeepLinkRule) return false
        if (scheme != other.scheme) return false
        if (host != other.host) return false
        if (path != other.path) return false
        if (pathPrefix != other.pathPrefix) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0 here, which keeps hashCode consistent with equals, where two
        // nulls match.
        var result = scheme?.hashCode() ?: 0
        result = 31 * result + (host?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (pathPrefix?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "QDeepLinkRule(scheme=$scheme, host=$host, path=$path, pathPrefix=$pathPrefix)"
}
