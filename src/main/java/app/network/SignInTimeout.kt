@file:JvmName("AppHelpers")
@file:JvmMultifileClass

package app.network

import app.diagnostics.AppLogger
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs [block] for at most [timeoutMillis]; when it has no answer by then, [onTimeout] runs and
 * [timeoutValue] gives the result instead (the push gate's sign-in lookup, TimedRegistration kind 0).
 */
suspend fun <T> resolveSignInWithTimeout(
    block: suspend () -> T,
    timeoutValue: suspend () -> T,
    logTag: String,
    timeoutMillis: Long,
    onTimeout: () -> Unit,
): T {
    val resolved = withTimeoutOrNull(timeoutMillis) { Resolved(block()) }
    if (resolved != null) return resolved.value
    AppLogger.info("Alnevio.Push", "sign-in state not resolved in ${timeoutMillis}ms tag=$logTag", null)
    onTimeout()
    return timeoutValue()
}

/** Tells a null answer apart from a timeout. */
private class Resolved<T>(val value: T)
