/*
 * Keeps a notification stream reconnecting until the scope is cancelled. Two side jobs run
 * alongside the loop: one waits for the manager's stream shutdown, the other feeds device-state
 * events into a conflated channel that gates connecting and interrupts waits. Each cycle drains
 * stale events, waits for permission to connect, runs the stream in a child scope, then picks an
 * immediate retry, a backoff wait or a plain new cycle. A 401 refreshes the token and retries at
 * once while the streak counter is below two.
 */
package app.notification

import app.diagnostics.logger
import app.feedback.BackoffTimer
import app.feedback.UnexpectedStatusException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef

private suspend fun CoroutineScope.reconnectLoop(manager: NotificationStreamManager) {
    // UNDISPATCHED runs the job in the caller's thread up to its first suspension before the loop
    // starts.
    val shutdownJob = launch(start = CoroutineStart.UNDISPATCHED) {
        manager.awaitStreamShutdown()
    }

    val backoffTimer = BackoffTimer(
        initialDelayMillis = 1000L,
        maxDelayMillis = 30000L,
    )
    // CONFLATED keeps only the newest event, so a burst of state changes wakes a waiter once.
    val cycleEvents = Channel<ReconnectCycleEvent>(Channel.CONFLATED)
    val stateJob = launch(start = CoroutineStart.UNDISPATCHED) {
        manager.collectDeviceState(cycleEvents)
    }

    val authRetryStreak = IntRef()
    val connectionCounter = IntRef()
    var reconnectImmediately = false

    try {
        while (isActive) {
            val streamOpened = BooleanRef()

            while (cycleEvents.tryReceive().isSuccess) {
                // Drop events buffered before this attempt starts.
            }

            val skipDelay = reconnectImmediately
            reconnectImmediately = false
            var retryNow = false
            // A refusal restarts the cycle, which checks isActive and drains the channel again. A
            // pending immediate reconnect is consumed either way.
            if (!manager.awaitConnectAllowed(backoffTimer, cycleEvents, skipDelay)) {
                continue
            }

            try {
                manager.onAttemptStarting()
                backoffTimer.attemptStartedAt = backoffTimer.clock()
                manager.onConnecting()
                // The child scope makes the loop wait for every coroutine runStream launches. A
                // failure in any of them arrives in the catch below.
                coroutineScope {
                    manager.runStream(
                        connectionCounter,
                        authRetryStreak,
                        backoffTimer,
                        cycleEvents,
                        streamOpened,
                    )
                }
                // runStream reports through the shared BooleanRef whether the stream actually
                // opened.
                if (streamOpened.element) {
                    retryNow = manager.handleStreamClosed()
                    if (!retryNow) {
                        manager.onStreamStopped()
                    }
                } else {
                    manager.onStreamEndedBeforeOpen()
                }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Exception) {
                if (error is UnexpectedStatusException && error.statusCode == 401) {
                    logger.info("Relay.Network", "SSE 401 -> refreshing token before reconnect", null)
                    val refreshed = manager.refreshToken()
                    // At most two immediate reconnects in a row after a successful refresh.
                    if (refreshed && authRetryStreak.element < 2) {
                        authRetryStreak.element++
                        logger.info(
                            "Relay.Network",
                            "token refreshed -> immediate SSE reconnect (streak=" + authRetryStreak.element + ")",
                            null,
                        )
                        retryNow = true
                    } else if (refreshed) {
                        logger.info(
                            "Relay.Network",
                            "persistent 401 after refresh (streak=" + authRetryStreak.element +
                                ") -> backoff instead of immediate",
                            null,
                        )
                    } else {
                        logger.warn("Relay.Network", "token refresh failed; SSE will stop on SignedOut", null)
                    }
                }
                manager.handleStreamError(error, retryNow)
            }

            if (!isActive) {
                break
            }
            if (retryNow) {
                // Resetting the delay makes the next backoff start again from 1000 ms.
                backoffTimer.currentDelayMillis = backoffTimer.initialDelayMillis
                reconnectImmediately = true
                continue
            }
            // An opened stream or skipBackoff skips the wait, so the next cycle starts at once.
            if (!streamOpened.element && !manager.skipBackoff) {
                manager.awaitBackoff(backoffTimer, cycleEvents)
            }
        }
    } finally {
        // These run on every exit, including cancellation, so no side job or channel outlives the
        // loop.
        shutdownJob.cancel()
        stateJob.cancel()
        cycleEvents.cancel()
    }
}
