package app.feedback

/** The reconnect loop's backoff: doubling from [initialDelayMillis] up to [maxDelayMillis], on the default clock. */
fun BackoffTimer(initialDelayMillis: Long, maxDelayMillis: Long): BackoffTimer =
    BackoffTimer(initialDelayMillis, maxDelayMillis, 0x10)
