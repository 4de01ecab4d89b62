/*
 * Collects reliable and performance telemetry and keeps reliable events in a persisted outbox,
 * restored on the first active nextBatch call. nextBatch drains both queues into the outbox or the
 * in-memory window, commits outbox changes through OutboxStore, and may return a batch.
 * onBatchResult must then be called with that same batch before another is issued. pollDelay reads
 * the same state to pace the caller.
 */
package app.telemetry

import com.alnevio.mobile.app.telemetry.TechnicalEvent
import com.alnevio.mobile.app.telemetry.TechnicalSnapshot
import app.diagnostics.EncryptedPrefsStore
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Provider

/**
 * Reliable events are kept in a bounded outbox that survives process death
 * and is replayed after restart; performance events are windowed
 * through bounded queues and never enter the restart outbox.
 */
internal class TelemetryExporter(
    private val store: OutboxStore,
    private val clock: () -> Long,
    private val jitter: () -> Double,
    private val counters: (String, Long) -> Unit,
) {
    /**
     * Event ages and outbox trimming use system time, while retry and batching timing use the
     * injected clock.
     */
    private val wallClock: () -> Long = System::currentTimeMillis
    /**
     * nextBatch drains both queues on each call, so they only hold events arriving between calls.
     */
    val reliableQueue = ArrayBlockingQueue<TechnicalEvent>(128)
    val performanceQueue = ArrayBlockingQueue<TechnicalEvent>(256)
    /**
     * Treated as a running total: nextBatch reports only its growth since the previous call.
     */
    val ingressDropCount = AtomicLong()
    private var outbox: List<TechnicalEvent> = emptyList()
    private var outboxRestored = false
    /**
     * Set when the exporter turns inactive before any restore, so the later restore starts from an
     * empty persisted snapshot instead of reading old data.
     */
    private var outboxFresh = false
    private var outboxDirty = false
    private val window = mutableListOf<TechnicalEvent>()
    /**
     * While this is non-null, nextBatch issues no new batch.
     */
    private var inFlightBatch: TechnicalBatch? = null
    private var batchDeadline = 0L
    private var retryAt = 0L
    private var retryAttempt = 0
    private var lastIngressDropped = 0L

    /**
     * Used to alternate between outbox and window when both hold events.
     */
    private var lastBatchReliable = false

    fun onBatchResult(batch: TechnicalBatch, result: SubmitResult) {
        // The identity check ignores results for batches no longer in flight, such as stale or
        // duplicate callbacks.
        if (inFlightBatch !== batch) return
        inFlightBatch = null
        when (result) {
            // These three results are final: reliable events leave the outbox and backoff resets.
            // Performance events already left the window when the batch was made.
            SubmitResult.ACCEPTED, SubmitResult.DRY_RUN, SubmitResult.REJECTED -> {
                if (batch.availability) {
                    val submittedKeys = batch.events.map { (it as TechnicalEvent).id }.toSet()
                    outbox = outbox.filterNot { it.id in submittedKeys }
                    outboxDirty = true
                }
                retryAttempt = 0
                retryAt = 0
                val counterName = when {
                    result == SubmitResult.DRY_RUN && batch.availability -> "dry_run_availability_batch"
                    result == SubmitResult.DRY_RUN -> "dry_run_performance_batch"
                    result == SubmitResult.REJECTED -> "scope_rejected"
                    else -> "batch_export_succeeded"
                }
                counters(counterName, batch.events.size.toLong())
            }
            SubmitResult.RETRY -> {
                // The attempt is capped at 6: attempt 1 gives a 2,000 ms base, and attempt 6 gives
                // 64,000 ms, which is capped to 60,000.
                retryAttempt = (retryAttempt + 1).coerceAtMost(6)
                val base = 1_000L shl retryAttempt
                val maxBackoff = 60_000L
                val backoff = base.coerceAtMost(maxBackoff)
                // Waits between half and all of the backoff: with a 2,000 ms backoff and jitter
                // 0.5, the retry comes 1,500 ms after now. Reliable events stay in the outbox and
                // are selected again.
                retryAt = clock().toLong() + backoff / 2 + (jitter().coerceIn(0.0, 1.0) * (backoff / 2)).toLong()
                counters("export_retry", batch.events.size.toLong())
                // Performance events left the window when batched, so a retry loses them.
                if (!batch.availability) {
                    counters("performance_export_dropped", batch.events.size.toLong())
                }
            }
        }
    }

    fun nextBatch(scope: TechnicalScope, active: Boolean, dataBudgetAllowed: Boolean, charging: Boolean): TechnicalBatch? {
        val ingressDropped = ingressDropCount.get()
        if (ingressDropped != lastIngressDropped) {
            counters("ingress_dropped", ingressDropped - lastIngressDropped)
            lastIngressDropped = ingressDropped
        }
        // When inactive, queued and windowed events are discarded, and a restored outbox is
        // emptied and persisted.
        if (!active) {
            if (!outboxRestored) outboxFresh = true
            reliableQueue.clear()
            performanceQueue.clear()
            window.clear()
            if (outboxRestored && outbox.isNotEmpty()) {
                outbox = emptyList()
                outboxDirty = true
            }
            if (outboxDirty) commitOutbox()
            return null
        }
        // Runs once, on the first active call.
        if (!outboxRestored) {
            outbox = if (outboxFresh) {
                store.trimAndPersist(wallClock(), emptyList())
            } else {
                val key = store.storage.key
                val prefs = store.storage.prefs
                val json = (prefs.get() as EncryptedPrefsStore).get(key)
                if (json == null) {
                    emptyList()
                } else {
                    try {
                        // Any failure here discards the whole stored outbox: too long, unparsable,
                        // wrong version, over 128 events, or one invalid event.
                        require(json.length <= 262_144) { "Outbox exceeds size limit" }
                        val snapshot = requireNotNull(store.snapshotAdapter.value.fromJson(json))
                        require(snapshot.version == 1 && snapshot.events.size <= 128)
                        snapshot.events.onEach(::validateRestored)
                    } catch (e: Exception) {
                        // A corrupt outbox is overwritten with an empty snapshot.
                        val cleared = store.snapshotAdapter.value.toJson(TechnicalSnapshot(events = emptyList()))
                        (prefs.get() as EncryptedPrefsStore).putCommit(key, cleared)
                        store.nowProvider()
                        emptyList()
                    }
                }
            }
            outboxRestored = true
            counters("outbox_restored", outbox.size.toLong())
        }
        val nowMs = wallClock()
        // Drops outbox events that no longer fit the scope, or that are older than 24 hours or
        // future-dated by wall time.
        val scopedOutbox = outbox.filter { it.matchesScope(scope) && nowMs - it.occurredAtMs in 0..86_400_000 }
        if (scopedOutbox.size != outbox.size) {
            counters("expired_or_scope_dropped", (outbox.size - scopedOutbox.size).toLong())
            outbox = scopedOutbox
            outboxDirty = true
        }
        val reliable = mutableListOf<TechnicalEvent>()
        reliableQueue.drainTo(reliable)
        val acceptedReliable = reliable.filter { it.matchesScope(scope) }
        if (acceptedReliable.size != reliable.size) counters("scope_dropped", (reliable.size - acceptedReliable.size).toLong())
        if (acceptedReliable.isNotEmpty()) {
            // New reliable events follow the stored ones, and takeLast keeps the newest 128: with
            // 120 stored and 20 new, the 12 oldest drop.
            val merged = (outbox + acceptedReliable)
            counters("reliable_enqueued", acceptedReliable.size.toLong())
            acceptedReliable.forEach { event ->
                if (event.attributes["operation_schema_version"] == 1L) {
                    PageOpenResult.entries.firstOrNull { it.value == event.attributes["status"] }?.let {
                        counters("operation_${it.value}", 1L)
                    }
                }
            }
            if (merged.size > 128) {
                counters("outbox_capacity_dropped", (merged.size - 128).toLong())
            }
            outbox = merged.takeLast(128)
            outboxDirty = true
        }
        reliable.clear()
        performanceQueue.drainTo(reliable)
        if (reliable.isNotEmpty()) counters("performance_enqueued", reliable.size.toLong())
        reliable.filter { it.matchesScope(scope) }.forEach { event ->
            if (event.scrollWindow) {
                val key = event.attributes.filterKeys { it !in SUMMED_KEYS }
                // Merges into an existing entry with the same environment, owner and non-summed
                // attributes.
                val index = window.indexOfFirst { current -> current.scrollWindow && current.environment == event.environment && current.owner == event.owner && current.attributes.filterKeys { it !in SUMMED_KEYS } == key }
                if (index >= 0) {
                    val current = window[index]
                    window[index] = current.copy(attributes = current.attributes.toMutableMap().apply {
                        // Summed keys must be present and numeric in both events, and addExact
                        // throws on Long overflow instead of wrapping.
                        SUMMED_KEYS.forEach { attributeKey ->
                            put(
                                attributeKey,
                                Math.addExact(
                                    (current.attributes.getValue(attributeKey) as Number).toLong(),
                                    (event.attributes.getValue(attributeKey) as Number).toLong(),
                                ),
                            )
                        }
                    })
                    counters("window_merged", 1)
                    return@forEach
                }

                // Caps scroll-window entries at 64; other events face only the 256 total limit.
                if (window.count { it.scrollWindow } >= 64) {
                    counters("window_capacity_dropped", 1)
                    return@forEach
                }
            }
            if (window.size >= 256) {
                counters("performance_capacity_dropped", 1)
            } else {
                window += event
            }
        }
        // The scope may have changed since events were windowed.
        window.removeAll { !it.matchesScope(scope) }
        if (outboxDirty) commitOutbox()
        if (inFlightBatch != null || !dataBudgetAllowed || !scope.authReady) return null
        val now = clock()
        if (now < retryAt) return null
        // Unless charging, small loads wait for the 2 s deadline set by the previous batch: 30
        // outbox plus 10 window events before the deadline yield nothing.
        if (!charging && now < batchDeadline && outbox.size + window.size < 64) return null
        // Picks the window when it has events and the outbox is empty or the last batch was
        // reliable, so the two sources alternate when both are busy.
        val source = if (window.isNotEmpty() && (outbox.isEmpty() || lastBatchReliable)) window else outbox
        if (source.isEmpty()) return null
        val owner = source.first()
        // A batch holds up to 64 events sharing the first event's owner and environment.
        val selected = source.filter { it.owner == owner.owner && it.environment == owner.environment }.take(64)
        return TechnicalBatch(selected, owner.availability).also {
            // Performance events leave the window at dispatch; reliable ones stay until
            // onBatchResult removes them by id.
            if (!owner.availability) window.removeAll { event -> event in selected }
            inFlightBatch = it
            batchDeadline = now + 2_000L
            lastBatchReliable = owner.availability
        }
    }

    /**
     * Returns 250 ms while restore, commit or queued events are pending, 2 s while a batch or held
     * events remain, and 60 s otherwise.
     */
    fun pollDelay(): Long = if (!outboxRestored || outboxDirty || (reliableQueue.size + performanceQueue.size) > 0) 250 else if (inFlightBatch != null || outbox.isNotEmpty() || window.isNotEmpty()) 2_000 else 60_000

    /**
     * The first failed rule throws, which makes the restore discard the whole outbox. Restored
     * events must be reliable and not scroll-window.
     */
    private fun validateRestored(event: TechnicalEvent) {
        require(event.id.matches(Regex("[a-zA-Z0-9_-]{1,64}")))
        require(event.name.matches(Regex("[a-z][a-z0-9_]{0,63}")))
        require(event.environment.length <= 2048 && (event.owner?.length ?: 0) <= 256)
        require(event.occurredAtMs >= 0 && event.availability && !event.scrollWindow)
        require(event.sampleRate.isFinite() && event.sampleRate in 0.0..1.0)
        require(event.context.keys.all { it in OutboxStore.ENVIRONMENT_KEYS } && event.context.values.all { it.length <= 256 })
        val attributes = TechnicalAttributes()
        event.attributes.forEach { (key, value) -> attributes.putValue(value, key) }
    }

    /**
     * Adopts the trimmed result of trimAndPersist and counts any events its budget removed.
     */
    private fun commitOutbox() {
        val committed = store.trimAndPersist(wallClock(), outbox)
        if (committed.size != outbox.size) {
            counters("outbox_budget_dropped", (outbox.size - committed.size).toLong())
        }
        outbox = committed
        outboxDirty = false
        if (outbox.isEmpty()) counters("outbox_cleared", 1) else counters("outbox_committed", outbox.size.toLong())
    }

    /** The scope check as app.voice6.ActionHandler's kind 6 calls it. */
    fun matchesScope(event: TechnicalEvent, scope: TechnicalScope): Boolean = event.matchesScope(scope)

    private companion object {
        val SUMMED_KEYS = setOf("frame_count", "jank_frame_count", "frozen_frame_count", "active_duration_ms")
        // The environment must always match. The owner is checked only once auth is ready, and a
        // null owner matches any owner.
        fun TechnicalEvent.matchesScope(scope: TechnicalScope): Boolean = environment == scope.environment && (!scope.authReady || owner == null || owner == scope.owner)
    }
}
