/*
 * Coordinates background refreshes triggered by server-sent events with foreground work, using the
 * state field plus a few flags. onSseTrigger either marks a refresh pending and restarts a
 * debounce job, or sets trailingPending when an SSE run is already in flight. startRun launches a
 * run, and its outcome comes back through handleCompletion. Foreground work passed to runTracked
 * or runRefresh cancels and waits for any debounce or running job. While foregroundCount is above
 * zero, new scheduling is blocked, and a pending refresh is rescheduled when the last caller
 * leaves.
 */
package app.chat

import app.startup.AppScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import java.util.Locale

class RefreshDebouncer(private val scope: AppScope, internal val timeSource: () -> Long, internal val config: suspend (TriggerOrigin) -> Boolean, logger: (String) -> Unit) {
    /**
     * The job launched by scheduleDebounced. It is replaced on each reschedule and cancelled by
     * runTracked.
     */
    internal var debounceJob: Job? = null
    /**
     * The number of runTracked calls currently running. While this is above zero, scheduling is
     * suppressed and triggers only set pendingRefresh.
     */
    internal var foregroundCount = 0
    /**
     * The job of the current run from startRun. handleCompletion clears it and runTracked cancels
     * it.
     */
    private var inFlightJob: Job? = null
    internal val logger: (String) -> Unit = logger
    /**
     * The latest timeSource reading taken after a successful SSE run. It stays null until the
     * first success.
     */
    internal var pendingDelayMs: Long? = null
    /**
     * Set when a refresh is owed but cannot run yet. Completion points check it to decide whether
     * to reschedule.
     */
    internal var pendingRefresh = false
    internal var state: SyncState
    /**
     * Set when an SSE trigger arrives during an SSE run, requesting one trailing run after that
     * run.
     */
    private var trailingPending = false

    // Foreground work cancels any pending or running SSE refresh and reschedules it once the last caller finishes.
    suspend fun <T> runTracked(block: suspend () -> T): T {
        // Incremented before the cancel joins, so triggers arriving during them are coalesced
        // instead of scheduled.
        this.foregroundCount++
        try {
            // Cancelling a debounce or an SSE run would otherwise drop that refresh, so it is
            // marked for rescheduling. A cancelled POLL run is not marked here.
            if (this.state == SyncState.DEBOUNCING || this.state == SyncState.SSE_PRIMARY || this.state == SyncState.SSE_TRAILING || this.trailingPending) {
                this.pendingRefresh = true
            }
            val it = this.debounceJob
            if (it != null) {
                // Joined rather than just cancelled, so block never overlaps a running refresh.
                it.cancelAndJoin()
            }
            this.debounceJob = null
            val inFlight = this.inFlightJob
            if (inFlight != null) {
                inFlight.cancelAndJoin()
            }
            this.inFlightJob = null
            this.state = SyncState.IDLE
            return block()
        } finally {
            // Runs even if block throws. Only the caller that brings the count to zero
            // reschedules.
            this.foregroundCount--
            if (this.foregroundCount == 0 && this.pendingRefresh) {
                this.scheduleDebounced("foreground_complete")
            }
        }
    }

    fun onSseTrigger() {
        if (this.foregroundCount > 0) {
            this.pendingRefresh = true
            this.logger.invoke("coalesced trigger=sse reason=foreground")
            return
        }
        when (this.state) {
            SyncState.IDLE -> {
                this.pendingRefresh = true
                this.scheduleDebounced("idle")
                return
            }
            SyncState.DEBOUNCING -> {
                this.pendingRefresh = true
                this.scheduleDebounced("debouncing")
                return
            }
            // No second SSE run starts here. However many triggers arrive, the primary's
            // completion starts just one trailing run.
            SyncState.SSE_PRIMARY, SyncState.SSE_TRAILING -> {
                this.trailingPending = true
                val functionDispatch = this.logger
                val formatted = this.state.name.lowercase(Locale.ROOT)
                functionDispatch.invoke("coalesced trigger=sse reason=in_flight phase=" + formatted)
                return
            }
            // When the poll completes, handleCompletion sees pendingRefresh and debounces a new
            // refresh.
            SyncState.POLL -> {
                this.pendingRefresh = true
                this.logger.invoke("coalesced trigger=sse reason=poll_in_flight")
                return
            }
            else -> return
        }
    }

    /**
     * State is set before launching so that triggers arriving during the run see it as in flight.
     * The job is kept so runTracked can cancel it.
     */
    fun startRun(kind: SyncState, origin: TriggerOrigin) {
        this.state = kind
        this.logger.invoke("started origin=" + origin.name.lowercase(Locale.ROOT) + " phase=" + kind.name.lowercase(Locale.ROOT))
        this.inFlightJob = this.scope.launch(block = ActionRollbackRunner(this, origin, kind))
    }

    fun completePrimary(success: Boolean) {
        if (success) {
            val now = this.timeSource.invoke()
            // Keeps the later of the stored and current readings. For example, stored 1000 with
            // now 1500 gives 1500, and null takes now.
            this.pendingDelayMs = Math.max(this.pendingDelayMs ?: now, now)
        }
        this.state = SyncState.IDLE
        this.logger.invoke("completed origin=sse phase=primary success=" + success + " pending=" + this.pendingRefresh)
        if (this.pendingRefresh && this.foregroundCount == 0) {
            this.scheduleDebounced("primary_pending")
        }
    }

    /** Runs [job] (ListRefreshJob2's fetch) as foreground work, so background refreshes wait for it. */
    suspend fun runRefresh(job: suspend () -> Any?): Any? = runTracked { job() }

    /**
     * The previous debounce job is cancelled without waiting, because this function is not
     * suspending.
     */
    fun scheduleDebounced(reason: String) {
        // Foreground work reschedules itself in runTracked's finally block once it ends.
        if (this.foregroundCount > 0) {
            return
        }
        this.state = SyncState.DEBOUNCING
        val it = this.debounceJob
        if (it != null) {
            it.cancel()
        }
        this.debounceJob = this.scope.launch { SseRetryDelay(this@RefreshDebouncer).run() }
        this.logger.invoke("scheduled trigger=sse reason=" + reason + " debounce_ms=300")
    }

    fun handleCompletion(kind: SyncState, success: Boolean) {
        // Cleared first so that a later runTracked does not try to cancel a finished job.
        this.inFlightJob = null
        when (kind) {
            SyncState.POLL -> {
                this.state = SyncState.IDLE
                this.logger.invoke("completed origin=poll success=" + success + " pending=" + this.pendingRefresh)
                if (this.pendingRefresh && this.foregroundCount == 0) {
                    this.scheduleDebounced("poll_complete")
                    return
                }
                return
            }
            SyncState.SSE_TRAILING -> {
                if (success) {
                    val now = this.timeSource.invoke()
                    this.pendingDelayMs = Math.max(this.pendingDelayMs ?: now, now)
                }
                // Any trigger during the trailing run folds into pendingRefresh. This lets it
                // survive foreground work and be debounced later.
                val pending = this.trailingPending || this.pendingRefresh
                this.trailingPending = false
                this.state = SyncState.IDLE
                this.logger.invoke("completed origin=sse phase=trailing success=" + success + " pending=" + pending)
                if (pending) {
                    this.pendingRefresh = true
                    if (this.foregroundCount == 0) {
                        this.scheduleDebounced("trailing_pending")
                        return
                    }
                }
                return
            }
            SyncState.SSE_PRIMARY -> {
                // A successful primary with a queued trigger starts the trailing run immediately,
                // with no debounce.
                if (success && this.trailingPending) {
                    this.trailingPending = false
                    this.logger.invoke("trailing trigger=sse")
                    this.startRun(SyncState.SSE_TRAILING, TriggerOrigin.SSE)
                    return
                }
                if (success) {
                    this.completePrimary(true)
                    return
                }
                // A failed primary with nothing pending simply returns to IDLE and records no
                // time.
                if (!this.trailingPending && !this.pendingRefresh) {
                    this.completePrimary(false)
                    return
                }
                // A failed primary with pending work turns its trailing request into a debounced
                // retry instead of a trailing run.
                this.trailingPending = false
                this.pendingRefresh = true
                this.state = SyncState.IDLE
                if (this.foregroundCount == 0) {
                    this.scheduleDebounced("primary_failed_pending")
                    return
                }
                return
            }
            else -> return
        }
    }

    /**
     * state has no initializer, so IDLE is set here before any call.
     */
    init {
        this.state = SyncState.IDLE
    }
}
