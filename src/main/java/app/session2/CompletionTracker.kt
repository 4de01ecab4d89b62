/*
 * Queues completion candidates from session events, and bare activations, into a bounded channel
 * that one IO coroutine drains in send order. For each candidate it re-fetches the task's recent
 * events and rebuilds the turn around it. An accepted completion id is stored with its time in an
 * encrypted journal, one per realm and owner pair, before one telemetry event is sent. inFlight
 * caps requests that are admitted but not yet taken at 64. completionIndex is an in-memory
 * shortcut that skips the fetch for candidates whose resolved id is already journaled.
 */
package app.session2

import app.diagnostics.EncryptedPrefsStore
import app.telemetry.EventTracker
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.auth3.SignedIn
import app.model.ContentRecoveryReason
import app.cache2.RemoteSessionTasks
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.ui.DispatchFunction2
import com.alnevio.mobile.data.repositories.SessionEventDTO
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/** Watches session events for completed tasks and reports each completion once, deduplicated through a persisted journal. */
internal class CompletionTracker(
    private val store: EncryptedPrefsStore,
    private val telemetry: EventTracker,
    auth: AuthSessionManager,
    configuration: EndpointConfig,
    gateway: RemoteGatewayClient,
) {
    private val clock = CurrentTimeReference
    private val gatewayClient = RemoteSessionTasks(auth, gateway)
    /**
     * A new DispatchFunction2 is built on every call, and only a result of exactly true allows;
     * false and null both deny.
     */
    private val accessPolicy: (String, String) -> Boolean = { owner, realm -> DispatchFunction2(auth, 6, configuration)(owner, realm) == true }
    private var ownerResolver: (String) -> AnalyticsSink? =
        NullStringFunction
    /**
     * Captured once and seeded into new journals as enabled_at, so completions stamped before a
     * pair's journal existed fall below the window floor.
     */
    private val enabledAt = clock().toLong()
    /**
     * Capacity matches the inFlight cap of 64, and producers use trySend, so observing never
     * suspends.
     */
    private val dispatcher = Channel<CompletionRequest>(64)
    /**
     * Producers increment before sending and undo on rejection; the consumer decrements when it
     * takes a request, so queued requests are counted but running ones are not.
     */
    internal val inFlight = AtomicInteger()
    /**
     * Maps "journalKey|candidate completion id" to the resolved completion id; LinkedHashMap
     * insertion order lets the oldest entry be evicted at 256.
     */
    private val completionIndex = LinkedHashMap<String, String>()

    init {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope.launch {
            for (request in dispatcher) {
                // Released on take, before evaluation, so a slow fetch does not hold a slot.
                inFlight.decrementAndGet()
                try {
                    evaluateCompletion(request)
                } catch (error: Throwable) {
                    // A failed evaluation only drops this request.
                }
            }
        }
        // The lambda reads auth.stateView each time it runs, so it compares against whoever is
        // signed in then, not when ownerFor was called.
        ownerResolver = { account -> AnalyticsSink { (auth.stateView.value as? SignedIn)?.session?.user?.id == account } }
    }

    fun observeActivation(account: String, realm: String, owner: AnalyticsSink) {
        if (!account.isBlank() && !realm.isBlank()) {
            // No candidate marks an activation, which only creates the pair's journal; trimming
            // trailing slashes makes a realm with and without them share one journal.
            val queued = CompletionRequest(null, account.trim(), realm.trimEnd('/'), "activation", owner)
            // Increment-then-check reserves a slot atomically; the request that would make 65
            // gives its slot back and is dropped.
            if (inFlight.incrementAndGet() > 64) {
                inFlight.decrementAndGet()
                return
            }
            // A failed send (full or closed channel) releases the reserved slot.
            if (dispatcher.trySend(queued).isFailure) inFlight.decrementAndGet()
        }
    }

    fun observeEvent(event: SessionEventDTO, account: String, realm: String, source: String, owner: AnalyticsSink) {
        try {
            // Events with no completion candidate produce null and are ignored.
            val candidate = event.toCompletionCandidate()
            if (candidate != null && account.isNotBlank() && realm.isNotBlank()) {
                val queued = CompletionRequest(
                    candidate, account.trim(), realm.trimEnd('/'), source, owner,
                )
                if (inFlight.incrementAndGet() > 64) {
                    inFlight.decrementAndGet()
                    return
                }
                if (dispatcher.trySend(queued).isFailure) inFlight.decrementAndGet()
            }
        } catch (error: Throwable) {
            // Observation is best effort; failures are dropped.
        }
    }

    @Suppress("ThrowsCount")
    private suspend fun evaluateCompletion(request: CompletionRequest) {
        val now = clock().toLong()
        // Hex SHA-256 of "realm|owner" gives one stable journal key per pair.
        val identity = MessageDigest.getInstance("SHA-256")
            .digest("${request.realm}|${request.owner}".toByteArray()).joinToString("") { "%02x".format(it) }
        val journalKey = "task_completion_v2_$identity"
        val journalRaw = store.get(journalKey)
        // A fresh journal is only persisted by the activation path or by an accepted completion.
        val journal = if (journalRaw != null) JSONObject(journalRaw) else JSONObject().put("enabled_at", enabledAt)
        val candidate = request.candidate ?: run {
            // Re-reading the store avoids overwriting an existing journal's enabled_at.
            if (store.get(journalKey) == null) store.put(journalKey, journal.toString())
            return
        }
        // Only completions from the last seven days (and not before enabling) count.
        val minimumCompletedAt = max(journal.getLong("enabled_at"), now - 604_800_000L)
        if (candidate.completedAt < minimumCompletedAt || candidate.completedAt > now + 5_000L) return
        // A non-object "seen", more than 2048 entries or any non-numeric value throws; the drain
        // loop swallows it, so that pair records nothing while the journal stays so.
        val seen = if (journal.has("seen"))
            journal.optJSONObject("seen")
                ?: throw IllegalStateException("invalid_completion_journal")
        else JSONObject()
        if (seen.length() > 2048) {
            throw IllegalStateException("invalid_completion_journal")
        }
        for (tombstoneKey in seen.keys()) {
            if (seen.opt(tombstoneKey) !is Number) {
                throw IllegalStateException("invalid_completion_journal")
            }
        }
        val indexedKey = "$journalKey|${candidate.completionID}"
        val indexedCompletionId = completionIndex[indexedKey]
        // Ids pruned from seen fall through to a fresh fetch.
        if (indexedCompletionId != null && seen.has(indexedCompletionId)) return
        // A timeout, or a null result, drops the request.
        val events = withTimeoutOrNull(5_000L) {
            gatewayClient.recentEvents(request.owner, request.realm, candidate.taskID)
        } ?: return
        // Checked after the fetch, so rights or gate changes during it are honoured.
        if (!accessPolicy(request.owner, request.realm)) return
        if (!request.callback.evidenceGate()) return

        val candidateSequence = candidate.sequence
        val taskId = candidate.taskID

        val completion = run {
            // The page must hold 1–128 events, all of this task, with positive sequences, valid
            // ids, and unique sequences and ids.
            if (events.isEmpty() || events.size > 128) return@run null
            if (events.any { it.sessionId != taskId || it.sequenceNum <= 0 || !it.eventId.isValidEventId() }) return@run null
            if (events.map { it.sequenceNum }.toHashSet().size != events.size)
                return@run null
            if (events.map { it.eventId }.toHashSet().size != events.size)
                return@run null
            val ordered = events.sortedWith(compareBy { it.sequenceNum })
            val startIndex = ordered.indexOfFirst {
                it.eventId == candidate.eventID && it.sequenceNum == candidateSequence
            }
            if (startIndex < 0) return@run null
            // The observed candidate must equal the one derived from the fetched event.
            if (ordered[startIndex].toCompletionCandidate() != candidate) return@run null
            // The turn starts at the last user input before the candidate and ends before the next one.
            val input = ordered.subList(0, startIndex).indexOfLast { it.isUserMessage() }
            if (input < 0) return@run null
            // With ordered [U0, A1, A2*, U3, A4] and A2 the candidate: startIndex 2, input 0,
            // guard 3, so A1 and A2 are scanned.
            var guard = ordered.size
            ordered.subList(startIndex + 1, guard).indexOfFirst { it.isUserMessage() }
                .takeIf { it >= 0 }?.let { guard = startIndex + 1 + it }
            // A BACKEND_RUNNING recovery after a failure restarts the turn at that event, clearing
            // the failure and terminal.
            var inputSequence = ordered[input].sequenceNum
            // Becomes the first candidate-bearing event since the turn (re)start; any later
            // failure clears it.
            var terminal: CompletionRecord? = null
            var terminalInvalid = false
            for (event in ordered.subList(input + 1, guard)) {
                if (!event.payload.isTurnEventPayload()) continue
                if (event.contentRecoveryReason() == ContentRecoveryReason.BACKEND_RUNNING && terminalInvalid) {
                    inputSequence = event.sequenceNum; terminal = null; terminalInvalid = false
                }
                val raw = event.payload
                val message = raw["message"] as? Map<*, *> ?: emptyMap<String, Any>()
                val type = (raw["type"] as? String ?: event.eventType).lowercase()
                val response = raw["response"] as? Map<*, *>
                val failed = type in setOf(
                    "error_notification", "request.error", "request_error", "session.error",
                    "session_error", "system.interrupt",
                ) || (type == "system" && listOf(
                    "error", "interrupt",
                ).any { it == raw["subtype"] }) || (type == "result" && (raw["subtype"] as? String)?.startsWith("error") == true)
                    || raw.hasErrorMarker() || event.isError() ||
                    listOf(raw, message).any {
                        it["is_error"] == true || it["error"] != null || it["error_type"] != null || it["error_code"] != null
                    } || response?.get("error") != null
                if (failed) {
                    terminalInvalid = true
                    terminal = null
                }
                if (!terminalInvalid && terminal == null) {
                    terminal = event.toCompletionCandidate()
                }
            }
            // A candidate at or before a recovery restart is rejected.
            if (terminalInvalid || candidateSequence <= inputSequence || terminal == null)
                null
            else CompletionRecord(
                terminal.taskID,
                "$taskId:input:${ordered[input].eventId}", terminal.reason, terminal.completedAt, terminal.timestampSource,
                terminal.eventID, terminal.sequence,
            )
        } ?: return
        val completionId = completion.completionID
        val completedAt = completion.completedAt
        if (completionIndex.size >= 256) {
            completionIndex.remove(completionIndex.keys.first())
        }
        completionIndex[indexedKey] = completionId
        // Rechecked with terminal's time, which can differ from the candidate's.
        if (completedAt < minimumCompletedAt || completedAt > now + 5_000L ||
            seen.has(completionId)
        ) return
        // Expired entries are pruned before the 2048 cap is applied, and a full journal drops the
        // completion.
        seen.keys().asSequence().filter { seen.optLong(it) < minimumCompletedAt }
            .toList().forEach(seen::remove)
        if (seen.length() >= 2048) return
        seen.put(completionId, completedAt)
        journal.put("seen", seen)

        // Checks before the write and again before tracking; failing the second leaves the
        // completion journaled but untracked.
        if (!accessPolicy(request.owner, request.realm) || !request.callback.evidenceGate()) return
        store.put(journalKey, journal.toString())
        if (accessPolicy(request.owner, request.realm) && request.callback.evidenceGate()) {
            track(completion, request)
        }
    }

    private fun track(record: CompletionRecord, request: CompletionRequest) {
        telemetry.track("task_completed", mapOf("task_id" to record.taskID, "completion_id" to record.completionID, "completion_user_id" to request.owner,
            "completion_reason" to record.reason, "completed_at_ms" to record.completedAt, "completed_at_source" to record.timestampSource,
            "completion_schema_version" to 2, "observation_source" to request.source, "coverage" to "mobile_observed"))
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "task_completion_observed schema_version=2 source=${request.source}", null)
    }

    // The drain loop's other form (ObservationTaskCoroutine, built by nothing): the queue it takes
    // requests from, the access check and the evaluation it hands each completed one to.
    internal val queue: Channel<CompletionRequest> get() = dispatcher

    fun shouldObserve(owner: String, realm: String): Boolean = accessPolicy(owner, realm)

    suspend fun handleCompletion(request: CompletionRequest) = evaluateCompletion(request)

    /**
     * Resolver exceptions become null.
     */
    fun ownerFor(account: String): AnalyticsSink? = runCatching {
        ownerResolver(account)
    }.getOrNull()

    companion object {
        /** [evaluateCompletion] of [tracker], in the static form its Java frame (GroupSyncContinuation) re-enters. */
        @JvmStatic
        suspend fun evaluateCompletion(tracker: CompletionTracker, request: CompletionRequest) {
            // Forwards to the private member.
            tracker.evaluateCompletion(request)
        }
    }
}
