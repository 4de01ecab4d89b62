package app.session2

import app.bot.BotUtils

/**
 * Runs a suspend step and hands its outcome back as a [Result] (ResultWrapContinuation): a failure becomes a failed
 * result, cancellation is rethrown (BotUtils.runSuspendCatching).
 */
object ResultWrapsEnv {
    suspend fun <T> invokeSafely(block: suspend () -> T): Result<T> = BotUtils.runSuspendCatching(block)
}
