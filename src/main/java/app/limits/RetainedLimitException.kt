package app.limits

/**
 * Decoding a payload would retain [retainedBytes], past [limitBytes]; [decodeLimitBytes] is the
 * decode limit in force, and [describePolicy] tells the limits that gave these values.
 */
class RetainedLimitException(
    val retainedBytes: Long,
    val limitBytes: Long,
    val decodeLimitBytes: Long,
    val describePolicy: () -> String,
) : IllegalStateException(
    "payload retained limit exceeded retained=$retainedBytes limit=$limitBytes decode_limit=$decodeLimitBytes",
)
