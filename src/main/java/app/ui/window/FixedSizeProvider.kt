package app.ui.window

/**
 * Provides a fixed [size].
 */
class FixedSizeProvider(private val size: Size2) : SizeProvider {
    /**
     * Returns the same instance on every call; nothing is recomputed or suspended.
     */
    override suspend fun provideSize(): Size2 = size // Use the provided fixed size

    /**
     * Equal exactly when the held sizes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FixedSizeProvider) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
