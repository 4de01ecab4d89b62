package app.timing

/**
 * Runs a block within a time limit (TimeoutWaitCoroutine's runner; the feedback metadata service,
 * app.validation.SessionValidator, is the one the app builds): the block's result, or null when the limit passes first.
 */
interface TimedRunner {
    suspend fun runWithin(millis: Long, block: suspend () -> Any?): Any?
}
