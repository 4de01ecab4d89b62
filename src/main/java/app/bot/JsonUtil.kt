package app.bot

/**
 * Shared helpers of the app.
 */
object JsonUtil {
    /**
     * The notification id for a live activity's generation id: the string's hash, which is the same
     * on every launch, so a stored id still matches the generation after a restart.
     */
    @JvmStatic
    fun stableHash(value: String): Int = value.hashCode()
}
