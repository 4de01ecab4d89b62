package app.message.cache

/**
 * [required] bytes did not fit in the [available] ones, though they stay under [ceiling]; the
 * condition may pass later, which [hasCapacity] rechecks.
 */
class CacheContentionException(
    val required: Long,
    val available: Long,
    val ceiling: Long,
    val recheck: () -> Long,
) : RuntimeException("payload memory contention required=$required available=$available ceiling=$ceiling") {
    fun hasCapacity(): Boolean = recheck() >= required
}
