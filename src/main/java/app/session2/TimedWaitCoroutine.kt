/*
 * Suspends for timeoutMillis through the validator's delay with a DelayCallback and returns
 * whatever that call returns.
 */
package app.session2

import app.validation.SessionValidator as Delayer

internal class TimedWaitCoroutine(
    private val timer: Delayer,
    private val timeoutMillis: Long
) {
    suspend fun invokeSuspend(): Any? {
        return timer.delay(timeoutMillis, DelayCallback(timer, 1))
    }
}
