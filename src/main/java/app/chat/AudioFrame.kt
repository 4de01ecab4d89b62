package app.chat

/**
 * Two frames are equal only when they share the same sample array instance.
 */
data class Frame(val pcm: ByteArray, val endSample: Long) {
    // The sample buffer is compared by reference, while the hash covers its content.
    override fun equals(other: Any?) = other is Frame &&
        pcm === other.pcm &&
        endSample == other.endSample

    /**
     * Equal frames share one array, so hashing its content stays consistent with equals.
     */
    override fun hashCode(): Int = pcm.contentHashCode() * 31 + endSample.hashCode()
}
