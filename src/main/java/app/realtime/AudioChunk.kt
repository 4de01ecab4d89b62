/*
 * Realtime event wrapping raw audio bytes, compared and hashed by array content rather than by
 * array identity.
 */
package app.realtime

import java.util.Arrays

class AudioChunk(
    val data: ByteArray,
) : RealtimeEvent {
    override fun equals(other: Any?): Boolean {
        // Has no identity shortcut, so comparing a chunk with itself still walks the whole array.
        if (other === null || other.javaClass !== javaClass) return false
        return Arrays.equals((other as AudioChunk).data, data)
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(data)
    }

    override fun toString(): String {
        // Prints every byte plus a fixed responseID=null, so the text grows with the chunk size.
        return "AudioChunk(responseID=null, data=${Arrays.toString(data)})"
    }
}
