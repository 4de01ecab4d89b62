/*
 * Keeps the detail timeline of one voice conversation in a StateFlow. It fills that timeline from
 * the shared in-memory cache at construction, then from a disk page, then from network pages
 * fetched through the repository. Every load path merges fetched turns into turnsById through
 * mergeTurns, rebuilds rows from the whole map, recomputes the awaited typed turn id and publishes
 * a copied state. Most paths then write a snapshot back to cacheStore through persist. The resume
 * methods also load the conversation binding and return a BodyLambda built either from the merged
 * rows or from a given canonical history. Nothing here locks turnsById or stateFlow; only access
 * to cacheStore is synchronized.
 */
package app.voice6

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AvailableModel
import app.realtime.ClosedEvent
import app.voice3.VoiceHistoryStoredMessage
import app.voice3.VoiceHistoryTimelineTurn
import app.voice3.VoiceMessageRepository
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * callbacks supplies stopLambda and fetchLambda for scheduler sessions; cacheStore holds snapshots
 * keyed by conversation id and also serves as the lock for reading and writing them.
 */
class VoiceHistorySession(
    val conversationId: String,
    val repository: VoiceMessageRepository,
    val callbacks: JsonOptions,
    val cacheStore: CacheHolder,
) {

    /**
     * Set by open so that repeated calls return at once; it is never reset here, so one session
     * opens only once.
     */
    var started = false

    /**
     * Set to true only on the success path of prepareResume.
     */
    var resumePrepared = false

    /**
     * Scheduler model id as last resolved by loadSchedulerMetadata; it is null when the reported
     * model is absent or not found in the deduplicated list.
     */
    var currentModelId: String? = null
        private set

    /**
     * Every update replaces the whole value with a copy, so collectors of state never see a
     * half-updated state.
     */
    val stateFlow = MutableStateFlow(VoiceHistoryDetailState())
    val state: StateFlow<VoiceHistoryDetailState> = stateFlow.asStateFlow()
    /**
     * Insertion-ordered; after each mergeTurns its order matches the sorted timeline, which is why
     * rows are built straight from values.
     */
    val turnsById = linkedMapOf<String, VoiceHistoryTimelineTurn>()
    /**
     * True once turns came from the memory cache or a disk page; open uses it to choose between a
     * merging refresh and a clearing first-page load.
     */
    var hydrated = false

    init {
        // Read under the same lock that persist writes with; the cast yields null when no entry
        // exists for this conversation.
        val cached = synchronized(cacheStore) { cacheStore.cache[conversationId] as Snapshot? }
        if (cached != null && cached.timelineTurns.isNotEmpty()) {
            hydrated = true
            // Cached turns go in as stored, without mergeTurns; they were taken from turnsById by
            // persist, so they are already sorted and unique by clientTurnId.
            cached.timelineTurns.forEach { turn -> turnsById[turn.clientTurnId] = turn }
            val rows = turnsById.values.toList().validate()
            scanRows(rows)
            val awaitingId = pendingTurnId(rows)
            // The loading flags are left at their defaults here; open later calls
            // refreshAfterResume, which sets hasLoadedInitial.
            stateFlow.value = stateFlow.value.copy(
                rows = rows,
                nextAfterSequenceNumber = cached.nextAfterSequenceNumber,
                hasMore = cached.hasMore,
                binding = cached.binding,
                hasLoadedBinding = cached.hasLoadedBinding,
                availableModels = cached.availableModels,
                selectedModel = cached.selectedModel,
                awaitingTypedClientTurnID = awaitingId,
            )
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_history_detail_cache_hydrated cid=${conversationId} " +
                    "turns=${cached.timelineTurns.size} bound=${cached.binding != null}",
                null,
            )
        }
    }

    /**
     * Sources are used in order: memory cache from init, then disk, then network. A hydrated
     * session keeps its turns and merges page 0 over them, while an empty one goes through
     * loadFirstPage.
     */
    suspend fun open() {
        if (started) return
        started = true
        if (!hydrated) {
            loadFromDisk()
        }
        // This is a second check rather than an else, because loadFromDisk may have just set
        // hydrated.
        if (hydrated) {
            refreshAfterResume()
        } else {
            loadFirstPage(reason = "open")
        }
    }

    /**
     * Does nothing until the initial load has finished, while no further page exists, or while
     * another load is running. isLoadingMore is set before the suspending fetch, so a second call
     * made during the fetch returns here.
     */
    suspend fun loadPage() {
        val snapshot = stateFlow.value
        if (!snapshot.hasLoadedInitial || !snapshot.hasMore || snapshot.isLoadingMore || snapshot.isInitialLoading) return
        // Captured before suspension so the cursor check and the log refer to the cursor actually
        // requested.
        val requestedCursor = snapshot.nextAfterSequenceNumber
        stateFlow.value = snapshot.copy(isLoadingMore = true, error = null)
        try {
            val page = repository.fetchMessages(
                conversationId = conversationId,
                afterSequenceNumber = requestedCursor,
                limit = 50,
            )
            val next = page.nextAfterSequenceNumber
            // A page that claims more data must move the cursor forward.
            if (page.hasMore && (next <= 0L || next >= requestedCursor)) {
                // Caught by the generic Exception branch below, so it ends up as state.error with
                // the cursor left unchanged.
                throw ClosedEvent(
                    "Voice History timeline \u6e38\u6807\u672a\u63a8\u8fdb\uff1acursor=$requestedCursor next=$next",
                )
            }
            mergeTurns(page.turns)
            // Rows come from the whole merged map, not from this page alone, so earlier pages stay
            // visible.
            val rows = turnsById.values.toList().validate()
            // Read again after the suspending fetch so fields that other calls changed in the
            // meantime are kept in the copy.
            val latest = stateFlow.value
            scanRows(rows)
            stateFlow.value = latest.copy(
                rows = rows,
                hasMore = page.hasMore,
                nextAfterSequenceNumber = page.nextAfterSequenceNumber,
                isLoadingMore = false,
                error = null,
                activeDispatchTurnID = null,
                awaitingTypedClientTurnID = pendingTurnId(rows),
            )
            // Runs after publishing because persist reads the cursor, hasMore and binding from
            // stateFlow.value.
            persist()
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_history_detail_page cid=${conversationId} " +
                    "cursor=$requestedCursor turns=${page.turns.size} " +
                    "has_more=${page.hasMore} next=$next",
                null,
            )
        } catch (error: CancellationException) {
            // Rethrown ahead of the generic branch so that cancellation propagates instead of
            // being stored as a page error.
            throw error
        } catch (error: Exception) {
            // Only the flags and the error change, so a retry asks for the same cursor again.
            stateFlow.value = stateFlow.value.copy(isLoadingMore = false, error = error)
            AppLogger.warnVoice(
                "voice_history_detail_page_failed cid=${conversationId} " +
                    "cursor=$requestedCursor type=${error::class.java.simpleName}",
                null,
            )
        }
    }

    /**
     * Returns null while a resume is already being prepared, and also on failure. It shares
     * isPreparingResume with resumeCanonical, so the two exclude each other. It fetches page 0 and
     * merges it without clearing, then loads the binding.
     */
    suspend fun prepareResume(): BodyLambda? {
        if (stateFlow.value.isPreparingResume) return null
        stateFlow.value = stateFlow.value.copy(isPreparingResume = true, resumeError = null)
        try {
            val page = repository.fetchMessages(
                conversationId = conversationId,
                afterSequenceNumber = 0L,
                limit = 50,
            )
            mergeTurns(page.turns)
            val binding = repository.loadConversation(conversationId)
            val rows = turnsById.values.toList().validate()
            // Read after both suspending calls so the copy keeps any concurrent changes.
            val current = stateFlow.value
            scanRows(rows)
            stateFlow.value = current.copy(
                rows = rows,
                binding = binding,
                isPreparingResume = false,
                resumeError = null,
                hasLoadedBinding = true,
                bindingError = null,
                activeDispatchTurnID = null,
                awaitingTypedClientTurnID = pendingTurnId(rows),
            )
            resumePrepared = true
            persist()
            // Built from the merged rows, so the context can hold more turns than this page
            // returned; the log shows both counts.
            val historyItems = HistoryMapper.toDisplayList(rows)
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_history_resume_prepared cid=${conversationId} " +
                    "turns=${page.turns.size} " +
                    "context=${historyItems.size} bound=${binding != null} " +
                    "kind=${binding?.kind?.rawValue ?: "general"}",
                null,
            )
            // Models and the pending model id are read after the update above, from the state just
            // published.
            return BodyLambda(
                conversationId = conversationId,
                contextMessages = historyItems,
                binding = binding,
                historyEntries = HistoryMapper.toChatHistoryItems(rows),
                availableModels = stateFlow.value.availableModels,
                pendingSchedulerModelID = stateFlow.value.pendingSchedulerModelID,
            )
        } catch (error: CancellationException) {
            // The flag is cleared before rethrowing so the guard at the top does not block later
            // calls.
            stateFlow.value = stateFlow.value.copy(isPreparingResume = false)
            throw error
        } catch (error: Exception) {
            stateFlow.value = stateFlow.value.copy(isPreparingResume = false, resumeError = error)
            AppLogger.warnVoice(
                "voice_history_resume_prepare_failed cid=${conversationId} type=${error::class.java.simpleName}",
                null,
            )
            return null
        }
    }

    /**
     * Leaves turnsById, rows and the cache untouched. The context comes from SystemGroup.merge of
     * the given history and session, and only the binding is stored in state.
     */
    suspend fun resumeCanonical(
        canonicalHistory: List<Message2>,
        session: ApprovalSubmitFunction,
    ): BodyLambda? {
        if (stateFlow.value.isPreparingResume) return null
        stateFlow.value = stateFlow.value.copy(isPreparingResume = true, resumeError = null)
        try {
            val binding = repository.loadConversation(conversationId)
            val entries = SystemGroup.merge(canonicalHistory, session)
            // Throws if the coroutine was cancelled during the suspending calls above, before any
            // binding is published.
            coroutineContext.ensureActive()
            stateFlow.value = stateFlow.value.copy(
                binding = binding,
                hasLoadedBinding = true,
                isPreparingResume = false,
                bindingError = null,
            )
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_canonical_resume cid=${conversationId} messages=${canonicalHistory.size}",
                null,
            )
            // Unlike prepareResume, this result carries empty historyEntries and availableModels
            // and no pending model.
            return BodyLambda(
                conversationId = conversationId,
                contextMessages = entries,
                binding = binding,
                historyEntries = emptyList<Any>(),
                availableModels = emptyList(),
                pendingSchedulerModelID = null,
            )
        } catch (error: CancellationException) {
            stateFlow.value = stateFlow.value.copy(isPreparingResume = false)
            throw error
        } catch (error: Exception) {
            stateFlow.value = stateFlow.value.copy(isPreparingResume = false, resumeError = error)
            AppLogger.warnVoice("voice_canonical_resume_failed type=${error::class.java.simpleName}", null)
            return null
        }
    }

    /**
     * Fetches page 0 and merges it into the existing turns, so cached or disk turns stay. hasMore
     * and the cursor are not updated, which keeps paging where the earlier load left off. Setting
     * hasLoadedInitial lets loadPage run.
     */
    suspend fun refreshAfterResume() {
        try {
            val page = repository.fetchMessages(
                conversationId = conversationId,
                afterSequenceNumber = 0L,
                limit = 50,
            )
            mergeTurns(page.turns)
            val rows = turnsById.values.toList().validate()
            val current = stateFlow.value
            scanRows(rows)
            stateFlow.value = current.copy(
                rows = rows,
                hasLoadedInitial = true,
                error = null,
                activeDispatchTurnID = null,
                awaitingTypedClientTurnID = pendingTurnId(rows),
            )
            persist()
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_history_refresh_after_resume cid=${conversationId} turns=${page.turns.size}",
                null,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // A failure is only logged: state.error, the rows and hasLoadedInitial all stay as
            // they were.
            AppLogger.warnVoice(
                "voice_history_refresh_after_resume_failed cid=${conversationId} type=${error::class.java.simpleName}",
                null,
            )
        }
    }

    /**
     * Returns false if an interrupt is already running, if no scheduler session is active, or if
     * stopLambda throws. Once isInterrupting has been set, the finally block clears it on every
     * exit, including cancellation.
     */
    suspend fun interruptSubmit(): Boolean {
        val snapshot = stateFlow.value
        if (snapshot.isInterrupting) return false
        val sessionId = snapshot.activeSchedulerSessionID ?: return false
        scanRows(snapshot.rows)
        stateFlow.value = snapshot.copy(isInterrupting = true, continuationError = null)
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Voice",
            "voice_history_interrupt_submit cid=${conversationId} sid=$sessionId",
            null,
        )
        try {
            callbacks.stopLambda.invoke(sessionId)
            // Read again after the suspending stop call so concurrent updates are not overwritten.
            val active = stateFlow.value
            scanRows(active.rows)
            stateFlow.value = active.copy(activeDispatchTurnID = null, continuationError = null)
            // refreshAfterResume handles its own errors, so a failed refresh still lets this
            // method return true.
            refreshAfterResume()
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_history_interrupt_ack cid=${conversationId} sid=$sessionId " +
                    "dispatchTurnID=missing " +
                    "locallySuppressed=false active=${stateFlow.value.activeSchedulerSessionID != null}",
                null,
            )
            return true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // The finally block runs after this copy, so continuationError stays set while
            // isInterrupting is reset.
            stateFlow.value = stateFlow.value.copy(continuationError = error)
            AppLogger.warnVoice(
                "voice_history_interrupt_failed cid=${conversationId} sid=$sessionId type=${error::class.java.simpleName}",
                null,
            )
            return false
        } finally {
            stateFlow.value = stateFlow.value.copy(isInterrupting = false)
        }
    }

    suspend fun loadFromDisk() {
        // Does nothing once rows exist, which includes a session already filled from the memory
        // cache.
        if (stateFlow.value.rows.isNotEmpty()) return
        // A failed disk read is ignored; the caller falls back to the first network page.
        val page = runCatching { repository.fetchLatestPage(conversationId) }.getOrNull()
        // An empty page is treated like a miss, leaving hydrated false so that open falls back to
        // loadFirstPage.
        if (page != null && page.turns.isNotEmpty()) {
            hydrated = true
            mergeTurns(page.turns)
            val rows = turnsById.values.toList().validate()
            val current = stateFlow.value
            scanRows(rows)
            // The cursor and hasMore come from the disk page, so loadPage continues from there;
            // nothing is persisted on this path.
            stateFlow.value = current.copy(
                rows = rows,
                hasMore = page.hasMore,
                nextAfterSequenceNumber = page.nextAfterSequenceNumber,
                isInitialLoading = false,
                hasLoadedInitial = true,
                activeDispatchTurnID = null,
                awaitingTypedClientTurnID = pendingTurnId(rows),
            )
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_history_detail_disk_cache_hydrated cid=${conversationId} " +
                    "turns=${page.turns.size} has_more=${page.hasMore}",
                null,
            )
        }
    }

    /**
     * previouslyBound is captured before the suspending call. On failure, a binding loaded earlier
     * is kept with bindingError left null; otherwise the binding is cleared and the error
     * recorded.
     */
    suspend fun bindSession(reason: String) {
        val previouslyBound = stateFlow.value.hasLoadedBinding
        stateFlow.value = stateFlow.value.copy(bindingError = null)
        try {
            val binding = repository.loadConversation(conversationId)
            stateFlow.value = stateFlow.value.copy(
                binding = binding,
                hasLoadedBinding = true,
                bindingError = null,
            )
            // The binding is cached only when turns exist, because persist skips empty timelines.
            persist()
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_history_detail_binding reason=$reason cid=${conversationId} " +
                    "bound=${binding != null} availability=${binding?.availability}",
                null,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.warnVoice(
                "voice_history_detail_binding_failed reason=$reason cid=${conversationId} had_loaded=$previouslyBound " +
                    "type=${error::class.java.simpleName}",
                null,
            )
            if (previouslyBound) return
            stateFlow.value = stateFlow.value.copy(
                binding = null,
                hasLoadedBinding = false,
                bindingError = error,
            )
        }
    }

    /**
     * The only load path that discards existing turns: it clears the map and rows before fetching,
     * so page 0 replaces everything.
     */
    suspend fun loadFirstPage(reason: String) {
        turnsById.clear()
        stateFlow.value = stateFlow.value.copy(
            rows = emptyList(),
            isInitialLoading = true,
            isLoadingMore = false,
            error = null,
        )
        try {
            val page = repository.fetchMessages(
                conversationId = conversationId,
                afterSequenceNumber = 0L,
                limit = 50,
            )
            mergeTurns(page.turns)
            val rows = turnsById.values.toList().validate()
            val current = stateFlow.value
            scanRows(rows)
            stateFlow.value = current.copy(
                rows = rows,
                hasMore = page.hasMore,
                nextAfterSequenceNumber = page.nextAfterSequenceNumber,
                isInitialLoading = false,
                hasLoadedInitial = true,
                error = null,
                activeDispatchTurnID = null,
                awaitingTypedClientTurnID = pendingTurnId(rows),
            )
            persist()
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_history_detail_page0 reason=$reason cid=${conversationId} " +
                    "turns=${page.turns.size} has_more=${page.hasMore} next=${page.nextAfterSequenceNumber}",
                null,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // hasLoadedInitial becomes true even on failure, so the view leaves its initial
            // loading state and shows the error; the cache is not touched.
            stateFlow.value = stateFlow.value.copy(
                isInitialLoading = false,
                hasLoadedInitial = true,
                error = error,
            )
            AppLogger.warnVoice(
                "voice_history_detail_page0_failed reason=$reason cid=${conversationId} " +
                    "type=${error::class.java.simpleName}",
                null,
            )
        }
    }

    /**
     * Existing turns come first and new turns after, so for a duplicate clientTurnId the earlier
     * copy is existing and the later one is turn. Duplicates inside newTurns are merged the same
     * way. Finally the whole map is rebuilt, sorted by sortedTimelineSequenceKey and then
     * acceptedAt.
     */
    fun mergeTurns(newTurns: List<VoiceHistoryTimelineTurn>) {
        val combined = turnsById.values + newTurns
        val mergedById = LinkedHashMap<String, VoiceHistoryTimelineTurn>()
        for (candidate in combined) {
            var turn = candidate
            val clientTurnId = turn.clientTurnId
            val existing = mergedById[clientTurnId]
            if (existing != null) {
                var sequenceNumber = existing.sequenceNumber
                // If exactly one copy has a user anchor, its number wins. Example: existing
                // unanchored seq 0 with incoming anchored seq 42 gives 42; existing anchored 5
                // with incoming unanchored 9 keeps 5.
                if (existing.hasUserAnchor != turn.hasUserAnchor) {
                    // The anchored copy decides the sequence number.
                    if (!existing.hasUserAnchor) {
                        sequenceNumber = turn.sequenceNumber
                    }
                } else {
                    // With equal anchor flags, the smallest positive number wins: 17 and 9 give 9,
                    // 0 and 12 give 12, 0 and 0 give 0.
                    sequenceNumber = listOf(existing.sequenceNumber, turn.sequenceNumber)
                        .filter { it > 0L }
                        .minOrNull()
                        ?: 0L
                }
                val anchor = existing.hasUserAnchor || turn.hasUserAnchor
                // distinctBy keeps the first occurrence, so for a shared message id the existing
                // copy wins over the incoming one.
                val messages = (existing.messages + turn.messages)
                    .distinctBy { it.id }
                    .sortedWith(
                        compareBy<VoiceHistoryStoredMessage>({ it.sortedTimelineSequenceKey }, { it.createdAt }),
                    )
                turn = VoiceHistoryTimelineTurn(
                    clientTurnId = clientTurnId,
                    messages = messages,
                    hasUserAnchor = anchor,
                    sequenceNumber = sequenceNumber,
                )
            }
            mergedById[clientTurnId] = turn
        }
        val merged = mergedById.values.toList()
            .sortedWith(compareBy<VoiceHistoryTimelineTurn>({ it.sortedTimelineSequenceKey }, { it.acceptedAt }))
        // Cleared and refilled so the map's iteration order equals the sorted order that rows rely
        // on.
        turnsById.clear()
        merged.forEach { turn -> turnsById[turn.clientTurnId] = turn }
    }

    /**
     * A pending selection survives only if its id is still in the new list; otherwise pending is
     * cleared and selection falls back to the current model. Example: pending m2 missing from the
     * list gives selected=current and pendingSchedulerModelID=null.
     */
    suspend fun loadSchedulerMetadata(sessionId: String) {
        try {
            val options = callbacks.fetchLambda.invoke(sessionId)
            val available = dedupeModels(options.availableModels)
            val current = findModelById(options.currentModel?.modelId, available)
            currentModelId = current?.modelId
            val prior = stateFlow.value
            val pendingSelected = findModelById(prior.pendingSchedulerModelID, available)
            val selected = pendingSelected ?: current
            stateFlow.value = prior.copy(
                availableModels = available,
                selectedModel = selected,
                pendingSchedulerModelID = pendingSelected?.modelId,
                continuationError = null,
            )
            persist()
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "voice_history_scheduler_metadata cid=${conversationId} " +
                    "sid=${options.sessionID} models=${available.size} " +
                    "current=${current?.modelId} pending=${pendingSelected?.modelId}",
                null,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // On failure only continuationError changes; models and selection are left as they
            // were.
            stateFlow.value = stateFlow.value.copy(continuationError = error)
            AppLogger.warnVoice(
                "voice_history_scheduler_metadata_failed cid=${conversationId} sid=$sessionId " +
                    "type=${error::class.java.simpleName}",
                null,
            )
        }
    }

    /**
     * Clears the pending model only when the trimmed argument matches it ignoring case. For
     * example, pending ModelA and argument " modela " clears it, while a blank argument, a
     * different id or no pending id does nothing. The change is not persisted.
     */
    fun transferModel(modelId: String?) {
        val canonical = modelId?.trim().orEmpty()
        if (canonical.isEmpty()) return
        val snapshot = stateFlow.value
        if (!snapshot.pendingSchedulerModelID.equals(canonical, ignoreCase = true)) return
        stateFlow.value = snapshot.copy(pendingSchedulerModelID = null)
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Voice",
            "voice_history_scheduler_model_transferred cid=${conversationId} modelID=$canonical",
            null,
        )
    }

    /**
     * Saves the turns plus cursor, binding and model fields; rows and the awaited turn id are not
     * saved, and init rebuilds rows from the turns.
     */
    fun persist() {
        val currentSnapshot = stateFlow.value
        val snapshot = Snapshot(
            timelineTurns = turnsById.values.toList(),
            nextAfterSequenceNumber = currentSnapshot.nextAfterSequenceNumber,
            hasMore = currentSnapshot.hasMore,
            binding = currentSnapshot.binding,
            hasLoadedBinding = currentSnapshot.hasLoadedBinding,
            availableModels = currentSnapshot.availableModels,
            selectedModel = currentSnapshot.selectedModel,
        )
        // The snapshot is built outside the lock, and only the map write is guarded. An empty
        // timeline never overwrites a snapshot cached earlier.
        synchronized(cacheStore) {
            if (snapshot.timelineTurns.isNotEmpty()) {
                cacheStore.cache[conversationId] = snapshot
            }
        }
    }

    /** Keeps the awaited typed turn id only while no loaded row carries it yet. */
    fun pendingTurnId(rows: ArrayList<Message2>): String? {
        // Returns null when no id is awaited. Example: awaiting t7 with a row whose clientTurnID
        // is t7 yields null; with no such row, t7 is kept.
        val awaitingId = stateFlow.value.awaitingTypedClientTurnID ?: return null
        if (rows.any { it.clientTurnID == awaitingId }) return null
        return awaitingId
    }

    /** Scans the rows from the end; no row kind is collected, so it never throws. */
    fun scanRows(rows: List<*>) {
        val matches = ArrayList<Any>()
        for (row in rows) {
            // nothing is collected from the rows
        }
        val iterator = matches.listIterator(matches.size)
        if (iterator.hasPrevious()) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Trims each id, then drops blank ids and ids repeated ignoring case, keeping the first.
         * Kept models are copies with the trimmed id. Example: " A ", "a", "" gives one model with
         * id A.
         */
        fun dedupeModels(models: List<AvailableModel>): ArrayList<AvailableModel> {
            val seen = linkedSetOf<String>()
            return models.mapNotNullTo(ArrayList()) { model ->
                val canonical = model.modelId.trim()
                if (canonical.isEmpty() || !seen.add(canonical.lowercase())) null else model.copy(modelId = canonical)
            }
        }

        /**
         * Trims the target first; a null or blank target gives null, otherwise the first model
         * whose id equals it ignoring case is returned.
         */
        fun findModelById(expectedModelID: String?, models: ArrayList<AvailableModel>): AvailableModel? {
            val target = expectedModelID?.trim().orEmpty()
            if (target.isEmpty()) return null
            return models.firstOrNull { it.modelId.equals(target, ignoreCase = true) }
        }
    }

}
