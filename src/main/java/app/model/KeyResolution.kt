/*
 * Holds the result of resolving a key: the lazy key, an optional fallback kind and a
 * missing-context flag, compared and hashed by value across all three fields.
 */
package app.model

class KeyResolution(lazyKey: String, fallbackKind: String?, contextMissing: Boolean) {
    val lazyKey: String = lazyKey

    val fallbackKind: String? = fallbackKind

    val contextMissing: Boolean = contextMissing

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyResolution) return false
        if (this.lazyKey != other.lazyKey) return false
        // Two null fallback kinds count as equal.
        if (this.fallbackKind != other.fallbackKind) return false
        if (this.contextMissing != other.contextMissing) return false
        return true
    }

    /**
     * Folds the three field hashes with multiplier 31; a null fallbackKind contributes 0 through
     * Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int = ((lazyKey.hashCode()).hashCode() * 31 + (fallbackKind.hashCode())) * 31 + (contextMissing.hashCode()).hashCode()

    override fun toString(): String = "KeyResolution(lazyKey=${this.lazyKey}, fallbackKind=${this.fallbackKind}, contextMissing=${this.contextMissing})"
}
