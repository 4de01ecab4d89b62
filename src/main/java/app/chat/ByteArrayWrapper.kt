/*
 * Wraps a byte array so that equality, hashing and toString go by the array's contents, not by its
 * identity.
 */
package app.chat

internal class ByteArrayWrapper(val data: ByteArray) : PayloadSource {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ByteArrayWrapper) return false
        if (!data.contentEquals(other.data)) return false
        return true
    }

    override fun hashCode(): Int = data.contentHashCode()

    override fun toString(): String = "Bytes(data=${data.contentToString()})"
}
