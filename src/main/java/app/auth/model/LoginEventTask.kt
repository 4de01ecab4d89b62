/*
 * Runs one deferred action chosen by kind, with key, owner, data and time reinterpreted for each
 * kind. Kind 0 sends a named login event through the host's tracker or telemetry, then persists
 * the journey. Kind 1 applies a list of entries to a HistoryCache inside a Compose mutable
 * snapshot, then drains its pending backlog. Any other kind does nothing.
 */
package app.auth.model

import androidx.compose.runtime.snapshots.Snapshot as ComposeSnapshot
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.LabeledItem as ChatEntry
import app.model.ValueItem
import app.model.RefreshMode
import app.model.VmHistoryTurn
import app.session3.HistoryCache
import app.session3.SortComparator
import app.sorting.KeyComparator

class LoginEventTask(val kind: Int, val time: Long, val key: Any?, val owner: Any?, val data: Any?) : () -> Unit {

    /**
     * Builds a kind 1 task, where time is the request sequence checked against requestSeq.
     */
    constructor(owner: HistoryCache, time: Long, data: List<*>, key: String) : this(1, time, key, owner, data)

    override fun invoke(): Unit = when (kind) {
        0 -> {
            val name = key as String
            val host = owner as LoginTelemetryHost
            val attributes = data as Map<String, Any?>
            val now = time
            if (name == "login_attempt_started") {
                val tracker = host.journeyState
                val attemptId = attributes["attempt_id"] as? String
                // A start without a string attempt_id logs nothing.
                val prepared = if (attemptId == null) emptyList() else {
                    val expired = tracker.expireAttempt(now)
                    val current = tracker.attempt
                    // Repeating the start of the already active request only emits events from an
                    // expired attempt.
                    if (current?.activeRequest == attemptId) expired else {
                        if (current == null) {
                            // Version 4 is the only version LoginJourneyRestorer accepts on
                            // reload.
                            val snapshotAttributes = attributes + mapOf(
                                "started_at_ms" to now,
                                "metric_semantics_version" to 4,
                            )
                            // The deadline is 600000 ms ahead, for example 601000 for a start at
                            // 1000. No request failure has been seen yet, so hadFailure is false
                            // and lastFailure is empty.
                            tracker.attempt = Snapshot(snapshotAttributes, now, now + 600_000L, attemptId, false, emptyMap())
                            expired + TrackingEvent("login_attempt_started", LinkedHashMap(snapshotAttributes))
                        } else {
                            // A retry inside an open journey keeps its original start and
                            // attributes, swaps the active request and emits no start event.
                            tracker.attempt = current.copy(deadlineMs = now + 600_000L, activeRequest = attemptId)
                            expired
                        }
                    }
                }
                host.logEvents(prepared)
            } else when (name) {
                "login_attempt_finished" -> host.logEvents(host.journeyState.onAttemptResult(now, attributes))
                else -> {
                    // Captured before onAttemptResult runs, so the membership check below sees the
                    // attempt as it was before this failure.
                    val current = host.journeyState.attempt
                    if (name == "login_step_failed") {
                        val events = if (attributes["attempt_id"] != null) {
                            // A failure_type of "user_cancel" becomes "cancelled"; every other
                            // failure counts as "failure".
                            val status = if (attributes["failure_type"] == "user_cancel") "cancelled" else "failure"
                            host.journeyState.onAttemptResult(now, attributes + ("status" to status))
                        } else emptyList()
                        host.logEvents(events)
                    }
                    // A step belongs if its id matches the active request, the last recorded
                    // failure or the journey's first attempt.
                    val belongs = current != null && attributes["attempt_id"] != null &&
                        (attributes["attempt_id"] == current.activeRequest ||
                            attributes["attempt_id"] == current.lastFailure["attempt_id"] ||
                            attributes["attempt_id"] == current.attributes["attempt_id"])
                    // Matching step failures are re-tagged with the journey's first attempt_id, so
                    // the failures of all retries share one id.
                    val fields = if (name == "login_step_failed" && belongs) {
                        attributes +
                            ("attempt_id" to current?.attributes?.get("attempt_id")) +
                            ("entry_attempt_id" to current?.attributes?.get("entry_attempt_id"))
                    } else {
                        attributes
                    }
                    // The step event is tracked after any finish event logged above.
                    host.telemetry.track(name, fields)
                }
            }
            // Runs after every kind 0 event, so the stored journey follows the tracker state.
            host.persistJourney()
            Unit
        }
        1 -> {
            val d = owner as HistoryCache
            val entries = data as List<ChatEntry>
            val c = key as String
            d.pending.let { local ->
                if (d.isBlocked()) return@let
                // A result for an older or newer request sequence is ignored.
                if (time != d.requestSeq) return@let
                ComposeSnapshot.withMutableSnapshot {
                    // True only when a deferred refresh is waiting and VM mode is not yet active.
                    val vmActive = d.deferredRefresh && !d.isVmActive()
                    if (vmActive) d.storageMode.value = RefreshMode.VM_ACTIVE
                    d.items = entries
                    d.pendingLabel = c
                    if (d.isVmActive()) {
                        val dataTurns = entries.filterIsInstance<ValueItem>()
                        // Only active turns whose order appears among the new value items are
                        // replayed, once per id and in ascending turn order.
                        val needed = dataTurns.map { (it as ValueItem).value.turnOrder }.toSet()
                        val sortedTurns = d.pieces.values.map { it.value.turn }.distinctBy { it.id }
                            .filter { (it as VmHistoryTurn).turnOrder in needed && it.isActive }
                            .sortedWith(SortComparator(KeyComparator { (it as VmHistoryTurn).turnOrder }, 0))
                        sortedTurns.forEach { local2 -> d.turnListener.invoke(local2) }
                    }
                    if (vmActive) {
                        d.deferredRefresh = false
                        d.onVmAdopted.invoke()
                        AppLogger.log(LogLevel.INFO, "Vantix.Cache", 
                            "vm_mode sid=" + d.session.id + " adopted=true", null
                        )
                    }
                    // The backlog is copied and cleared before delivery, so each pending entry
                    // reaches the listener once.
                    val backlog = local.values.toList()
                    local.clear()
                    backlog.forEach { ent -> d.backlogListener.invoke(ent) }
                    if (d.isVmActive()) d.onRefresh.invoke()
                }
                // Set after the snapshot commits, and only when the entries were applied.
                d.appliedSeq.value = time
            }
            Unit
        }
        else -> Unit
    }
}
