/*
 * Pairs a media type with encoded image bytes and gives the pair value semantics. Equality,
 * hashing and text all use the array's contents rather than its reference.
 */
package app.chat.ui

internal class ComposerImageBytes(
    val mediaType: String,
    val bytes: ByteArray,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposerImageBytes) return false
        if (mediaType != other.mediaType) return false
        if (!bytes.contentEquals(other.bytes)) return false
        return true
    }

    /**
     * Hashes the same two contents that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = mediaType.hashCode()
        result = 31 * result + bytes.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "ComposerImageBytes(mediaType=$mediaType, bytes=${bytes.contentToString()})"
    }
}
