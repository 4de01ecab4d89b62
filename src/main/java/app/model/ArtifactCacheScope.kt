/*
 * Wraps a key string so scopes compare and hash by key alone.
 */
package app.model

class ArtifactCacheScope(
    private val key: String,
) {
    override fun equals(other: Any?): Boolean {
        return other is ArtifactCacheScope && key == other.key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        // Shows only the key's first 12 characters.
        return "ArtifactCacheScope(${key.take(12)})"
    }
}
