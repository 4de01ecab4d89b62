/*
 * Turns incoming task activity envelopes into at most one on-device live activity notification,
 * persists its state and reports each outcome to the server. processEvent takes the mutex and
 * checks notification permission. It then compares the envelope with the stored state to ignore,
 * render or end it; rendering tries each tracked renderer in turn, then ordinaryRenderer. A
 * counter bumped per processed event lets snapshotState and reconcileState tell whether an event
 * arrived while a snapshot was being fetched. activeTag and renderMode are volatile and are
 * rewritten by the render, end, clear, cancel and dismiss paths.
 */
package app.liveactivity

import androidx.core.app.NotificationManagerCompat
import app.auth3.ActionSucceeded
import app.auth3.ApprovalChoice
import app.auth3.AuthStateStore
import app.auth3.FailedResult
import app.bot.JsonUtil
import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.inject.ExtraDependency
import app.model.StreamPhase
import app.model.TaskActivityContent
import app.model.TaskActivityEnvelope
import app.model.TaskActivityItem
import app.model.ToolRunState
import app.notification.NotificationState
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Built only within the module; scope runs both the channel setup coroutine started at
 * construction and the work launched by dismissIfCurrent.
 */
class LiveActivityController internal constructor(
    rendererSource: Set<LiveActivityRenderer>,
    private val ordinaryRenderer: LiveActivityRenderer,
    private val store: LiveActivityStateStore,
    activeConversationTracker: NotificationState,
    private val reportSink: SyncDependencies,
    private val contextHolder: LiveActivityPermissionChecker,
    private val snapshotSource: LiveActivitySnapshotUploader,
    private val diagnosticLogger: DiagnosticLogger,
    extra: ExtraDependency,
    internal val scope: CoroutineScope,
) {
    /**
     * Guards processEventLocked, clearActivityState, the empty-snapshot reconcile and dismissal,
     * so one store read, decide and write cannot interleave with another.
     */
    internal val mutex = Mutex()
    /**
     * Copied once so every event tries renderers in the same order, the set's iteration order.
     */
    private val renderers: List<LiveActivityRenderer> = rendererSource.toList()
    /**
     * Counts events entering processEventLocked; snapshotState captures it as a timestamp and
     * reconcileActivity compares against it.
     */
    private val sequence = AtomicLong()

    /**
     * Session id of a rendered single-task activity; null for multi-task content and after end,
     * clear, cancel or dismiss. cancelIfCurrent matches against it.
     */
    @Volatile public var activeTag: String? = null
        private set
    /**
     * Provider that last displayed the activity; reset to NONE by end and clear.
     */
    @Volatile public var renderMode: NotificationProvider = NotificationProvider.NONE
        private set

    init {
        // Started once per controller, with the tracker and this instance.
        scope.launch(block = ChannelSetupCoroutine(activeConversationTracker, this))
    }

    suspend fun processEvent(envelope: TaskActivityEnvelope, source: TaskChannelType): LiveActivityOutcome {
        // Holding the lock for the whole call keeps load, decision and save atomic with respect to
        // the other locked operations.
        mutex.withLock { return processEventLocked(envelope, source) }
    }

    private fun processEventLocked(envelope: TaskActivityEnvelope, source: TaskChannelType): LiveActivityOutcome {
        // Incremented before any early return, so even a permission-denied or ignored event
        // outdates a snapshot timestamp taken earlier.
        sequence.incrementAndGet()
        logEvent(source, "received", NotificationProvider.NONE, JsonUtil.stableHash(envelope.generationId), envelope.sequence, envelope.operation.name.lowercase(), "")
        // With notifications disabled, FAILED/PERMISSION_DENIED is reported and the store is never
        // read.
        val notificationsEnabled = NotificationManagerCompat.from(contextHolder.context).areNotificationsEnabled()
        if (!notificationsEnabled) {
            reportStatus(envelope.generationId, ClientActivityReport(ActivityReportState.FAILED, envelope.sequence, NotificationProvider.NONE, NotRenderedReason.PERMISSION_DENIED))
            logEvent(source, "drop", NotificationProvider.NONE, 0, envelope.sequence, "not_rendered", "permission_denied")
            return NotRenderedOutcome(NotRenderedReason.PERMISSION_DENIED)
        }

        val snapshot = store.loadState()
        // Expiry is compared in whole seconds and is inclusive: expiresAt 1000 at second 1000
        // counts as stale.
        val serverTimeSeconds = System.currentTimeMillis() / 1000
        val isLocalSource = source == TaskChannelType.LOCAL

        // Checks run in order: expired, tombstoned same generation, replayed sequence, then a
        // remote non-START event for another generation. With stored A at sequence 5 and ACTIVE,
        // an A update at 5 is STALE_EVENT and one at 6 renders.
        val decision: LiveActivityStateMachine.Decision = if (envelope.expiresAt <= serverTimeSeconds) {
            IgnoredByStateMachine(IgnoredReason.STALE_EVENT)
        } else if (snapshot != null) {
            val isSameActivity = snapshot.generationId == envelope.generationId
            // Any phase other than ACTIVE, tombstone or dismissed, blocks every later event for
            // that generation.
            if (snapshot != null && isSameActivity && snapshot.phase != ActivityStage.ACTIVE) {
                IgnoredByStateMachine(IgnoredReason.TOMBSTONED)
            } else if (snapshot != null && isSameActivity && envelope.sequence <= snapshot.lastSequence) {
                IgnoredByStateMachine(IgnoredReason.STALE_EVENT)
            } else if (snapshot != null && !isSameActivity && envelope.operation != StreamPhase.START && !isLocalSource) {
                IgnoredByStateMachine(IgnoredReason.STALE_EVENT)
            } else {
                // The numeric id is a hash of the generation id, so two generations can share it;
                // the render branch checks for that.
                val numericId = JsonUtil.stableHash(envelope.generationId)
                when (envelope.operation) {
                    StreamPhase.START, StreamPhase.UPDATE -> RenderTransition(
                        envelope,
                        StoredActivityState(
                            envelope.generationId,
                            numericId,
                            envelope.sequence,
                            ActivityStage.ACTIVE,
                            envelope.expiresAt
                        )
                    )
                    // END stores a tombstone timed by dismissAt when present, otherwise by
                    // expiresAt.
                    StreamPhase.END -> EndTransition(
                        envelope,
                        StoredActivityState(
                            envelope.generationId,
                            numericId,
                            envelope.sequence,
                            ActivityStage.TOMBSTONE,
                            envelope.dismissAt ?: envelope.expiresAt
                        )
                    )
                }
            }
        } else {
            // No stored activity: the event is applied as it is
            when (envelope.operation) {
                StreamPhase.START, StreamPhase.UPDATE -> RenderTransition(
                    envelope,
                    StoredActivityState(
                        envelope.generationId,
                        JsonUtil.stableHash(envelope.generationId),
                        envelope.sequence,
                        ActivityStage.ACTIVE,
                        envelope.expiresAt
                    )
                )
                StreamPhase.END -> EndTransition(
                    envelope,
                    StoredActivityState(
                        envelope.generationId,
                        JsonUtil.stableHash(envelope.generationId),
                        envelope.sequence,
                        ActivityStage.TOMBSTONE,
                        envelope.dismissAt ?: envelope.expiresAt
                    )
                )
            }
        }

        return when (decision) {
            is IgnoredByStateMachine -> {
                logEvent(source, "drop", NotificationProvider.NONE, 0, envelope.sequence, "ignored", decision.reason.name.lowercase())
                IgnoredOutcome(decision.reason)
            }
            is RenderTransition -> {
                // A START or UPDATE without content throws out of processEvent; withLock still
                // releases the mutex.
                val content = decision.envelope.content ?: throw IllegalArgumentException("Render decision requires content")
                val state = decision.newState
                // Tag is a fixed prefix plus generation id; removal paths rebuild the same string
                // so renderers can match what they posted.
                val command = LiveActivityRenderCommand(
                    tag = "alnevio.live:${decision.envelope.generationId}",
                    numericId = state.numericId,
                    envelope = decision.envelope,
                    content = content,
                    mode = RenderMode.TRACKED_ACTIVITY
                )
                val existingActivity = store.loadState()
                // A stored activity of another generation is taken down from all renderers before
                // the new one is posted.
                val staleSnapshot = if (existingActivity != null && existingActivity.generationId != decision.envelope.generationId) existingActivity else null
                val decisionGenerationId = decision.envelope.generationId
                val snapshotActivityId = JsonUtil.stableHash(decisionGenerationId)
                val storedActivity = store.loadState()
                // Another active activity already uses the same numeric id
                val collision = if (storedActivity != null && storedActivity.generationId != decisionGenerationId && storedActivity.numericId == snapshotActivityId && storedActivity.phase == ActivityStage.ACTIVE) IdCollision else IdAvailable(snapshotActivityId)

                if (collision is IdCollision) {
                    logEvent(source, "bind", NotificationProvider.NONE, state.numericId, decision.envelope.sequence, "collision", "numeric_activity_id_collision")
                } else {
                    if (staleSnapshot != null) {
                        notifyRenderersRemoved(staleSnapshot.numericId, "alnevio.live:${staleSnapshot.generationId}")
                    }
                    // The first renderer returning PostedResult wins and later ones are not tried;
                    // renderWith turns exceptions into UnsupportedRender, so the loop moves on.
                    for (renderer in renderers) {
                        if (renderWith(renderer, command, source) is PostedResult) {
                            renderActivity(state, content, renderer.id(), source, "render")
                            return RenderedOutcome(renderer.id())
                        }
                    }
                }

                // When no tracked renderer posted and tasks are still running, nothing is shown.
                // Without a collision, state is still saved so later sequences are checked against
                // it, and the server hears ACTIVE with UNSUPPORTED.
                if (content.overallState == ToolRunState.RUNNING) {
                    if (collision !is IdCollision) {
                        store.saveState(state)
                    }
                    reportStatus(decision.envelope.generationId, ClientActivityReport(ActivityReportState.ACTIVE, decision.envelope.sequence, NotificationProvider.NONE, NotRenderedReason.UNSUPPORTED))
                    logEvent(source, "fallback", NotificationProvider.NONE, state.numericId, decision.envelope.sequence, "silent", "running_not_displayed")
                    return NotRenderedOutcome(NotRenderedReason.UNSUPPORTED)
                } else {
                    // Under collision the ordinary renderer gets an untracked command; otherwise
                    // the tracked command unchanged.
                    val ordinaryCommand = if (collision is IdCollision) command.copy(mode = RenderMode.UNTRACKED_COLLISION_FALLBACK) else command
                    val fallbackResult = renderWith(ordinaryRenderer, ordinaryCommand, source)
                    when (fallbackResult) {
                        is PostedResult -> {
                            // On collision neither the store nor activeTag changes, leaving the
                            // other generation's record in place; only renderMode is set.
                            if (collision is IdCollision) {
                                renderMode = NotificationProvider.ORDINARY
                                reportStatus(decision.envelope.generationId, ClientActivityReport(ActivityReportState.ACTIVE, decision.envelope.sequence, NotificationProvider.ORDINARY, NotRenderedReason.RENDERED))
                                logEvent(source, "fallback", NotificationProvider.ORDINARY, state.numericId, decision.envelope.sequence, "rendered", "collision_ordinary_only")
                            } else {
                                renderActivity(state, content, NotificationProvider.ORDINARY, source, "fallback")
                            }
                            return RenderedOutcome(NotificationProvider.ORDINARY)
                        }
                        is UnsupportedRender -> {
                            // Failure of the ordinary renderer reports FAILED and leaves the store
                            // untouched.
                            reportStatus(decision.envelope.generationId, ClientActivityReport(ActivityReportState.FAILED, decision.envelope.sequence, NotificationProvider.NONE, NotRenderedReason.RENDER_FAILED))
                            logEvent(source, "render", NotificationProvider.NONE, state.numericId, decision.envelope.sequence, "render_failed", fallbackResult.reason)
                            return NotRenderedOutcome(NotRenderedReason.RENDER_FAILED)
                        }
                    }
                }
            }
            is EndTransition -> {
                val state = decision.newState
                val tag = "alnevio.live:${decision.envelope.generationId}"
                logEvent(source, "render", NotificationProvider.NONE, state.numericId, decision.envelope.sequence, "clear_only", "end_received")
                // Renderers are cleared before the tombstone is saved; afterwards any event for
                // this generation is ignored as TOMBSTONED.
                notifyRenderersRemoved(state.numericId, tag)
                store.saveState(state)
                activeTag = null
                renderMode = NotificationProvider.NONE
                reportStatus(decision.envelope.generationId, ClientActivityReport(ActivityReportState.ENDED, decision.envelope.sequence, NotificationProvider.NONE, NotRenderedReason.END_APPLIED))
                logEvent(source, "end", NotificationProvider.NONE, state.numericId, decision.envelope.sequence, "end_applied", "")
                return EndAppliedOutcome
            }
        }
    }

    /**
     * reconcileState calls this inside the mutex with the counter value captured by snapshotState.
     */
    public fun reconcileActivity(timestamp: Long): NoActivityOutcome {
        // A newer event arrived after the snapshot was requested
        if (sequence.get() != timestamp) {
            logEvent(TaskChannelType.LOCAL, "reconcile", NotificationProvider.NONE, 0, 0L, "no_activity", "superseded")
            return NoActivityOutcome
        }
        val state = store.loadState()
        // Active and dismissed states are removed; a tombstone is kept so late events for its
        // generation are still rejected.
        if (state != null && (state.phase != ActivityStage.TOMBSTONE)) {
            notifyRenderersRemoved(state.numericId, "alnevio.live:${state.generationId}")
            // Deletes the persisted key outright rather than saving a tombstone, so the next event
            // sees no stored activity.
            store.encryptedStore.remove("live_task_activity_state")
            activeTag = null
            renderMode = NotificationProvider.NONE
            logEvent(TaskChannelType.LOCAL, "reconcile", NotificationProvider.NONE, state.numericId, state.lastSequence, "no_activity", "cleared_stale_local_activity")
            return NoActivityOutcome
        }
        logEvent(TaskChannelType.LOCAL, "reconcile", NotificationProvider.NONE, 0, 0L, "no_activity", "")
        return NoActivityOutcome
    }

    suspend fun clearActivity() {
        mutex.withLock { clearActivityState() }
    }

    suspend fun snapshotState(): TimedSnapshot {
        // Read before the upload, so any event processed during it makes the timestamp outdated.
        val timestamp = sequence.get()
        val activity = snapshotSource.uploadSnapshot()
        return TimedSnapshot(activity, timestamp)
    }

    suspend fun reconcileState(snapshot: TimedSnapshot): LiveActivityOutcome {
        val activity = snapshot.snapshot
        return when (activity) {
            is Present -> { processEvent(activity.envelope, TaskChannelType.LOCAL) }
            ActivitySnapshot.Unavailable -> {
                logEvent(TaskChannelType.LOCAL, "reconcile", NotificationProvider.NONE, 0, 0L, "unavailable", "")
                NoActivityOutcome
            }
            ActivitySnapshot.Empty -> {
                mutex.withLock { reconcileActivity(snapshot.timestamp) }
                NoActivityOutcome
            }
        }
    }

    /**
     * Reporting is fire and forget: without a stored device id nothing is sent, and failures are only
     * logged, never thrown to the caller.
     */
    public fun reportStatus(generationId: String, report: ClientActivityReport) {
        // runCatching absorbs synchronous failures such as reading the device id; the inline
        // return leaves reportStatus when no id is stored.
        runCatching {
            val sink = reportSink
            val token = sink.mobileDeviceRepository.getStoredDeviceId() ?: return
            val scope = sink.scope
            // The request runs on the sink's scope; callers, including the locked path, do not
            // wait for it.
            scope.launch {
                try {
                    sink.api.reportClientActivity(
                        deviceRecordId = token,
                        activityId = generationId,
                        report = report,
                    )
                } catch (e: Throwable) {
                    // Only the exception class name is logged, not its message.
                    sink.diagnosticLogger.info(LogCategory.PUSH, "live_activity_report result={} error_type={}", "failed", e.javaClass.simpleName)
                }
            }
        }
    }

    private fun renderActivity(state: StoredActivityState, content: TaskActivityContent, mode: NotificationProvider, source: TaskChannelType, operation: String) {
        store.saveState(state)
        // Set only when totalCount is 1: the first task's sessionId if it is a TaskActivityItem,
        // else the primary action's. A count of 2 gives null.
        val tag = if (content.totalCount == 1) (content.tasks.firstOrNull() as? TaskActivityItem)?.sessionId ?: content.primaryAction.sessionId else null
        activeTag = tag
        renderMode = mode
        reportStatus(state.generationId, ClientActivityReport(ActivityReportState.ACTIVE, state.lastSequence, mode, NotRenderedReason.RENDERED))
        logEvent(source, operation, mode, state.numericId, state.lastSequence, "rendered", "")
    }

    /**
     * Sign-out clearing; clearActivity holds the mutex around it.
     */
    private fun clearActivityState() {
        val state = store.loadState()
        if (state != null) {
            notifyRenderersRemoved(state.numericId, "alnevio.live:${state.generationId}")
            logEvent(null, "clear", renderMode, state.numericId, state.lastSequence, "cleared", "sign_out")
        }
        // The key is removed even when no state was loaded, so activeTag and renderMode end up
        // reset in any case.
        store.encryptedStore.remove("live_task_activity_state")
        activeTag = null
        renderMode = NotificationProvider.NONE
    }

    private fun notifyRenderersRemoved(numericId: Int, tag: String) {
        // ordinaryRenderer is appended so it is told too; runCatching stops one failing renderer
        // from skipping the rest.
        for (renderer in renderers + ordinaryRenderer) {
            runCatching {
                renderer.onRemoved(numericId, tag)
            }
        }
    }

    private fun renderWith(renderer: LiveActivityRenderer, command: LiveActivityRenderCommand, source: TaskChannelType): SendResult {
        // A thrown exception is logged with the renderer's id and becomes UnsupportedRender with
        // reason render_exception.
        val result = runCatching { renderer.render(command) }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            logEvent(source, "render", renderer.id(), command.numericId, command.envelope.sequence, "render_failed", exception.javaClass.simpleName)
            return UnsupportedRender("render_exception")
        }
        return result.getOrThrow()
    }

    /**
     * A null source logs an empty transport field.
     */
    private fun logEvent(source: TaskChannelType?, operation: String, provider: NotificationProvider, activityHash: Int, seqNo: Long, result: String, reason: String) {
        diagnosticLogger.info(
            LogCategory.PUSH,
            "live_activity transport={} provider={} operation={} activity_hash={} sequence={} result={} reason={}",
            source?.name ?: "",
            provider.name,
            operation,
            activityHash,
            seqNo,
            result,
            reason,
        )
    }

    companion object {
        /**
         * Only ActionSucceeded and FailedResult are logged; any other result returns without
         * logging. Missing stored state logs zeros.
         */
        fun logActionResult(controller: LiveActivityController, action: ApprovalChoice, result: AuthStateStore) {
            val state = controller.store.loadState()
            val (kind, arg) = when (result) {
                ActionSucceeded -> "accepted" to action.name.lowercase()
                is FailedResult -> "failed" to result.code.name.lowercase()
                else -> return
            }
            controller.logEvent(null, "action_result", controller.renderMode, state?.numericId ?: 0, state?.lastSequence ?: 0L, kind, arg)
        }
    }

    /**
     * Matches on session id; the stored generation is tombstoned, so its later events are ignored,
     * while renderMode is left as it was.
     */
    fun cancelIfCurrent(tag: String) {
        if (tag == activeTag) {
            val state = store.loadState()
            if (state != null) {
                notifyRenderersRemoved(state.numericId, "alnevio.live:${state.generationId}")
                // Tombstoning rather than deleting keeps the sequence and tombstone checks in
                // force for this generation.
                store.advanceState(state.generationId, ActivityStage.TOMBSTONE)
                activeTag = null
                logEvent(null, "cancel", renderMode, state.numericId, state.lastSequence, "cancelled", "session_entered")
            }
        }
    }

    fun dismissIfCurrent(generationId: String) {
        // Launched on scope and returns at once; the check and update run later under the mutex.
        scope.launch {
            mutex.withLock {
                val state = store.loadState()
                val isCurrent = state != null && state.generationId == generationId
                // Acts only on the current generation still ACTIVE; afterwards its events are
                // ignored as TOMBSTONED because the phase is no longer ACTIVE.
                if (isCurrent && state != null && state.phase != ActivityStage.DISMISSED && state.phase != ActivityStage.TOMBSTONE) {
                    store.advanceState(generationId, ActivityStage.DISMISSED)
                    activeTag = null
                    reportStatus(generationId, ClientActivityReport(ActivityReportState.DISMISSED, state.lastSequence, renderMode, NotRenderedReason.USER_DISMISSED))
                    logEvent(null, "dismiss", renderMode, state.numericId, state.lastSequence, "dismissed", "user_dismissed")
                }
            }
        }
    }
}
