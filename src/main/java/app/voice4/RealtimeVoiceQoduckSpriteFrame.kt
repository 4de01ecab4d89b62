/*
 * Locates one sprite frame by atlas resource name, column and row. PACKED_SIZE packs 240 into both
 * 32-bit halves.
 */
package app.voice4

data class RealtimeVoiceQoduckSpriteFrame(
    val atlasResourceName: String,
    val column: Int,
    val row: Int,
) {
    companion object {
        val PACKED_SIZE = (240L shl 32) or (240L and 0xffffffffL)
    }
}
