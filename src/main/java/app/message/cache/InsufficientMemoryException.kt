package app.message.cache

/** [requested] bytes exceed [limit], a bound that waiting cannot raise. */
class InsufficientMemoryException(
    val requested: Long,
    val limit: Long,
) : RuntimeException("payload memory limit exceeded requested=$requested limit=$limit")
