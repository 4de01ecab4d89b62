/*
 * Keeps a server-sent-events notification stream open for as long as runStream runs, reconnecting
 * after each end. Each pass asks awaitReconnectDecision whether to connect, which may wait for
 * connectivity or, after a failure while backgrounded, for a 600000 ms timeout or a wake signal.
 * It then runs the parser's stream, and after a failure waits out the backoff in
 * waitBackoffThenReconnect. Two conflated channels wake these waits: the network channel handed to
 * collectDeviceState and reconnectSignal, fed by onAppForegroundChanged. The inBackground flag and
 * the backoff's current delay are the state the steps read and reset.
 */
package app.notification

import app.model.NamedDescriptor
import app.coroutine.QbotSuspendLambda
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.feedback.FetchPolicy
import app.feedback.NetworkConnectivityMonitor
import app.liveactivity.LiveActivityTokenManager
import app.feedback.BackoffTimer as ReconnectBackoff
import app.session.TaskFunction
import app.session2.PushEventParser
import app.visibility.AppState
import app.feedback.RawSseEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

class NotificationStreamManager internal constructor(
    internal val notificationStreamRepository: PushEventParser,
    private val qbotSuspendLambda: QbotSuspendLambda,
    private val sseLogWriter: FetchPolicy,
    internal val diagnosticLogger: DiagnosticLogger,
    internal val networkConnectivityObserver: NetworkConnectivityMonitor,
    private val liveActivityLifecycle: LiveActivityTokenManager,
    private val appVisibility: StateFlow<AppState>,
    private val sessionEventSource: TaskFunction,
) {
    @Volatile
    private var inBackground: Boolean = (appVisibility.value == AppState.BACKGROUND)

    /**
     * Conflated, so several visibility changes before a wait is reached leave one pending Unit and
     * wake that wait once.
     */
    private val reconnectSignal = Channel<Unit>(Channel.CONFLATED)

    /**
     * Seeded as the opposite of inBackground; runStream's visibility collector updates it
     * afterwards.
     */
    private val foreground = MutableStateFlow(!inBackground)

    /** Whether the app is in the foreground; [awaitStreamShutdown] hands each change to [onAppForegroundChanged]. */
    internal val isInForeground: StateFlow<Boolean> = foreground.asStateFlow()

    /** A change of visibility wakes a waiting reconnect; the current value, seen first, changes nothing. */
    internal fun onAppForegroundChanged(isForeground: Boolean) {
        // Example: isForeground true while inBackground is already false gives false == false, so
        // it returns and no wake is sent.
        if (inBackground == !isForeground) return
        inBackground = !isForeground
        // trySend never suspends; after runStream closes the channel it just fails instead of
        // throwing.
        reconnectSignal.trySend(Unit)
    }

    /** Set where an attempt that never opened a stream is to reconnect without waiting out a backoff. */
    internal var skipBackoff: Boolean = false

    /**
     * The loop has no exit of its own; the three launched children and the loop share one
     * coroutineScope, so cancelling the caller cancels them all and the finally then closes
     * reconnectSignal.
     */
    suspend fun runStream() {
        try {
            coroutineScope {
                // Made per runStream call, so each run starts from a fresh timer; nextDelay and
                // the resets below act on this one instance.
                val backoff = ReconnectBackoff(1000L, 30000L, 0x10)
                // Conflated: a burst of network changes becomes one pending wake for the selects
                // below.
                val networkChanges = Channel<Unit>(Channel.CONFLATED)
                launch { collectDeviceState(this@NotificationStreamManager, networkChanges) }
                launch {
                    // drop(1) skips the value already used to seed foreground, so only later
                    // visibility changes are copied.
                    appVisibility.drop(1).collect { state ->
                        foreground.value = state != AppState.BACKGROUND
                    }
                }
                launch { awaitStreamShutdown(this@NotificationStreamManager) }
                // True on the first pass and after a normal end, which lets awaitReconnectDecision
                // skip the background wait.
                var connectImmediately = true
                while (true) {
                    // False means the wait ended without leave to connect, so the decision is
                    // asked again with the same connectImmediately.
                    if (!awaitReconnectDecision(backoff, networkChanges, connectImmediately)) continue
                    onStreamConnecting()
                    connectImmediately =
                        try {
                            // Returning from stream counts as a normal end, so the next pass
                            // connects immediately.
                            notificationStreamRepository.stream()
                            onStreamCompleted()
                            true
                        } catch (e: CancellationException) {
                            // Rethrown before the general catch so stopping runStream is neither
                            // logged as a stream failure nor retried.
                            throw e
                        } catch (e: Exception) {
                            onStreamFailed(e, false)
                            false
                        }
                    // Only a failure waits out the backoff; a normal end loops straight back to
                    // the decision.
                    if (!connectImmediately) {
                        waitBackoffThenReconnect(backoff, networkChanges)
                    }
                }
            }
        } finally {
            // After this, onAppForegroundChanged's sends fail instead of queuing a wake no loop
            // will read.
            reconnectSignal.close()
        }
    }

    /**
     * One attempt of the reconnect loop: the system stream with its network watchdog (runNotificationStreams);
     * [restartRequested] is set when a network change ended the stream so the loop reconnects at once.
     */
    internal suspend fun runStream(
        connectionCounter: Ref.IntRef,
        authRetryStreak: Ref.IntRef,
        backoff: ReconnectBackoff,
        cycleEvents: Channel<ReconnectCycleEvent>,
        restartRequested: Ref.BooleanRef,
    ) = coroutineScope {
        // The child coroutineScope returns only once everything runNotificationStreams launched
        // has finished.
        runNotificationStreams(connectionCounter, this@NotificationStreamManager, authRetryStreak, backoff, cycleEvents, restartRequested)
    }

    /**
     * One message of the system stream: a message means the connection works, so the 401 streak
     * and the backoff start over; its event goes to the parser's subscribers.
     */
    internal suspend fun handleSseMessage(
        message: RawSseEvent,
        streamName: String,
        retryCounter: Ref.IntRef,
        backoff: ReconnectBackoff,
    ) {
        retryCounter.element = 0
        backoff.currentDelayMillis = backoff.initialDelayMillis
        notificationStreamRepository.deliver(message, streamName)
    }

    /** A decoded stream event (app.flow.AccountCheckStep kind 8) goes to the parser's subscribers as a raw one does. */
    internal suspend fun eventHandler(event: NamedDescriptor) = notificationStreamRepository.publish(event)

    /** The reconnect loop's forms of the built waits, the device-state collector and the visibility collector. */
    internal suspend fun awaitStreamShutdown(): Nothing = app.notification.awaitStreamShutdown(this)

    internal suspend fun collectDeviceState(cycleEvents: Channel<ReconnectCycleEvent>) =
        app.notification.collectDeviceState(this, cycleEvents)

    internal suspend fun awaitConnectAllowed(backoff: ReconnectBackoff, cycleEvents: ReceiveChannel<*>, skipDelay: Boolean): Boolean =
        awaitReconnectDecision(backoff, cycleEvents, skipDelay)

    internal suspend fun awaitBackoff(backoff: ReconnectBackoff, cycleEvents: ReceiveChannel<*>) =
        waitBackoffThenReconnect(backoff, cycleEvents)

    /** A 401 from the stream: the session's credential is refreshed; false when that fails. */
    internal suspend fun refreshToken(): Boolean =
        try {
            notificationStreamRepository.authSessionStore.refreshCredentialNow()
            true
        } catch (e: CancellationException) {
            // Rethrown so a cancelled caller stops instead of reading cancellation as a failed
            // refresh.
            throw e
        } catch (e: Exception) {
            AppLogger.warn("Acme.Network", "SSE token refresh failed: ${e.javaClass.simpleName}")
            false
        }

    internal fun onAttemptStarting() {
        AppLogger.debug("Acme.Network", "SSE notification stream attempt starting")
    }

    internal fun onConnecting() = onStreamConnecting()

    /** A stream that was running ended: it reconnects at once, as after a normal completion. */
    internal fun handleStreamClosed(): Boolean {
        onStreamCompleted()
        return true
    }

    internal fun onStreamStopped() {
        diagnosticLogger.info(LogCategory.PUSH, "stream_stopped reason={}", "closed")
    }

    internal fun onStreamEndedBeforeOpen() {
        diagnosticLogger.info(LogCategory.PUSH, "stream_closed result={}", "ended_before_open")
    }

    internal fun handleStreamError(error: Exception, retryNow: Boolean) = onStreamFailed(error, retryNow)

    /**
     * Returns whether the loop may connect now, with three cases in order: network down waits for
     * it; a failed attempt while backgrounded waits for a timeout or a wake; otherwise it returns
     * true at once.
     */
    suspend fun awaitReconnectDecision(
        backoff: ReconnectBackoff,
        reconnectCommands: ReceiveChannel<*>,
        connectImmediately: Boolean,
    ): Boolean {
        if (!networkConnectivityObserver.connectedState.value) {
            AppLogger.debug("Acme.Network", "network unavailable -> wait for network regained before reconnect")
            // Suspends until connectedState holds true, returning at once if it already does by
            // then.
            networkConnectivityObserver.connectedState.first { it }
            // Connectivity must still hold 500 ms later, or this pass gives up and the loop asks
            // again.
            if (!checkConnectivityDelayed()) {
                return false
            }
            // drop network events queued while waiting for connectivity
            while (reconnectCommands.tryReceive().isSuccess) {}
            // A last check right before connecting.
            if (!networkConnectivityObserver.connectedState.value) {
                return false
            }
            // Regaining the network restarts the backoff and connects without the background wait,
            // even after a failed attempt.
            backoff.currentDelayMillis = backoff.initialDelayMillis
            return true
        }
        // Example: after a failure the loop has already waited out the backoff; with inBackground
        // true it then also waits here, while in the foreground it falls through to true.
        if (!connectImmediately && inBackground) {
            AppLogger.debug("Acme.Network", "app in background -> wait 600000ms before SSE reconnect")
            val selected =
                select<TriggerReason> {
                    onTimeout(600000L) { TriggerReason.TIMEOUT }
                    reconnectCommands.onReceive { TriggerReason.NETWORK_CHANGE }
                    reconnectSignal.onReceive { TriggerReason.LIFECYCLE_CHANGE }
                }
            return when (selected) {
                // After the full wait the backoff restarts and the answer is just the current
                // connectivity.
                TriggerReason.TIMEOUT -> {
                    backoff.currentDelayMillis = backoff.initialDelayMillis
                    networkConnectivityObserver.connectedState.value
                }

                // A stale visibility wake while still backgrounded, or with no network, returns
                // false and the next pass waits again.
                TriggerReason.LIFECYCLE_CHANGE -> !inBackground && networkConnectivityObserver.connectedState.value
                TriggerReason.NETWORK_CHANGE -> {
                    // A network wake needs connectivity to hold for 500 ms; only then is the
                    // backoff reset.
                    val connected = checkConnectivityDelayed()
                    if (connected) {
                        backoff.currentDelayMillis = backoff.initialDelayMillis
                    }
                    connected
                }
            }
        }
        // Online and either connecting immediately or in the foreground: no wait.
        return true
    }

    /**
     * Waits the backoff's next delay, cut short by a network or visibility wake; it returns in
     * every case and leaves the connect decision to the next awaitReconnectDecision.
     */
    suspend fun waitBackoffThenReconnect(
        backoff: ReconnectBackoff,
        reconnectCommands: ReceiveChannel<*>,
    ) {
        val selected =
            select<TriggerReason> {
                onTimeout(backoff.nextDelay()) { TriggerReason.TIMEOUT }
                reconnectCommands.onReceive { TriggerReason.NETWORK_CHANGE }
                reconnectSignal.onReceive { TriggerReason.LIFECYCLE_CHANGE }
            }
        // Only a network change that holds for 500 ms resets the backoff; a visibility wake ends
        // the wait early but keeps the current delay.
        if (selected == TriggerReason.NETWORK_CHANGE && checkConnectivityDelayed()) {
            AppLogger.debug("Acme.Network", "network regained during backoff -> reconnect notification SSE now")
            backoff.currentDelayMillis = backoff.initialDelayMillis
        }
    }

    /**
     * Two reads 500 ms apart: connected, then dropped within the half second, gives false; offline
     * at the first read returns false without the delay.
     */
    suspend fun checkConnectivityDelayed(): Boolean {
        if (!networkConnectivityObserver.connectedState.value) {
            return false
        }
        kotlinx.coroutines.delay(500)
        return networkConnectivityObserver.connectedState.value
    }

    /**
     * Shared by the loop's normal end and handleStreamClosed.
     */
    private fun onStreamCompleted() {
        AppLogger.info("Acme.Notification", "SSE stream completed normally")
        diagnosticLogger.info(LogCategory.PUSH, "stream_closed result={}", "normal")
    }

    private fun onStreamConnecting() {
        AppLogger.debug("Acme.Network", "SSE notification stream connecting...")
        diagnosticLogger.info(LogCategory.PUSH, "stream_connecting")
    }

    /**
     * The main loop always passes false for immediateReconnect; handleStreamError passes its
     * caller's value.
     */
    private fun onStreamFailed(error: Exception, immediateReconnect: Boolean) {
        AppLogger.error("Acme.Notification", "SSE stream failed (immediate=$immediateReconnect)", error)
        diagnosticLogger.warn(
            LogCategory.PUSH,
            "stream_failed error_type={} immediate_reconnect={}",
            error::class.java.simpleName,
            immediateReconnect,
        )
    }

    private fun onNetworkLost() {
        AppLogger.debug("Acme.Network", "network lost -> stop notification SSE stream")
        diagnosticLogger.info(LogCategory.PUSH, "stream_stopped reason={}", "network_lost")
    }
}

/** Each change of connectivity after the current one (read by [collectDeviceState]). */
internal val NetworkConnectivityMonitor.networkStates: Flow<Boolean>
    get() = connectedState.drop(1)
