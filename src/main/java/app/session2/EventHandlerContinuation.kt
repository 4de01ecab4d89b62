/*
 * Routes every collected value to one of several handlers picked by `label`. The handlers cover
 * raw system-stream events that are parsed and forwarded, back-stack reconciliation of detail view
 * models and drafts, a profile fetch on an IO dispatcher, and paging triggers that load older
 * items. They also cover a screen-list sync that runs only when the list changes, and realtime
 * voice scheduler events merged into a size-limited message buffer and transcript. The five
 * untyped slots hold the collaborators each branch casts back, so each constructor must place them
 * in exactly the order its branch reads them. State that must survive between emissions lives in
 * the passed-in `Ref`, `FlagHolder` and `State` holders, not in this object.
 */
package app.session2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.chat.ChatViewModel
import app.chat.DetailKey
import app.chat.DraftKey
import app.chat.FlagHolder
import app.chat.GitHubReposViewModel
import app.chat.DetailCache
import app.chat.marker
import app.chat.ScreenActions
import app.chat.ScreenHost
import app.chat.NewTaskEntrySource
import app.chat.ThreadKey
import app.chat.VoiceInputState
import app.chat.VoiceKey
import app.chat.canFillViewport
import app.chat.syncScreenList
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.feedback.RawSseEvent
import app.feedback.RelayConnection as SseEventListener
import app.model.MessageRole as ChatRole
import app.model.NamedDescriptor as PushEvent
import app.model.PushMessage
import app.cytalio.ProfileStore2
import app.session3.PagingWindowController
import app.threads.threadIdsOf
import app.ui.LayoutMode
import app.ui3.detailKeyOf
import app.voice.VoiceStreamRetry
import app.voice4.ApprovalRequest
import app.voice4.AskUser
import app.voice4.DispatchInputBoundary
import app.voice4.InteractionState
import app.voice4.Message as MessageEnvelope
import app.model.MessageRole
import app.voice4.RealtimeVoicePendingInteractionNotice
import app.voice4.RealtimeVoiceSession
import app.voice4.SchedulerActivity
import app.voice4.SchedulerEvent
import app.voice4.ChatStatusTracker as SchedulerMessageBuffer
import app.voice4.TaskReceipt
import app.voice4.TaskToolUseResolved
import app.voice4.TaskToolUseUnresolved
import app.voice4.ToolActivity
import app.voice4.RealtimeVoiceTranscriptEntry as TranscriptEntry
import app.voice4.TranscriptOverflowException
import app.voice4.VoiceListener
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/** Flow collector shared by several screen and voice pipelines; [label] selects the behaviour. */
class EventHandlerContinuation(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val label: Int,
) : FlowCollector<Any?> {
    /** The system stream's raw events (flowCollect): branch 0 waits for [job], tells [relay], parses with [parser] under [tag]'s scope and hands each event to [downstream]. */
    internal constructor(job: Job, relay: SseEventListener?, parser: PushEventParser, tag: String, downstream: FlowCollector<Any?>) : this(job, relay, parser, tag, downstream, 0)

    /**
     * Slot order differs from parameter order: branch 2 calls `getProfile(userId, streamKey,
     * streamName)` by reading the fourth, second and third slots, and emits the result to
     * `sseEventFlow`.
     */
    constructor(sseEventFlow: FlowCollector<Any?>, pushEventParser: ProfileStore2, userId: String, streamKey: String, streamName: String) : this(pushEventParser, streamKey, streamName, userId, sseEventFlow, 2)

    /**
     * Builds the scheduler-event handler (label 6 falls to the `else` branch). `config` receives
     * each envelope's or boundary's sequence number, `scope` is the session ID placed in
     * pending-interaction notices, and `eventType` keeps the last non-null event ID.
     */
    constructor(retryIntervalMs: VoiceStreamRetry, voiceId: RealtimeVoiceSession, config: Ref.ObjectRef<Long?>, eventType: Ref.ObjectRef<String?>, scope: String) : this(retryIntervalMs, voiceId, config, scope, eventType, 6)

    /**
     * Each branch casts `value` and the slots unchecked, so a label paired with the wrong slot
     * layout fails with a ClassCastException at its first cast.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (label) {
            0 -> handleSseEvent(value as RawSseEvent)
            1 -> {
                // Branch 1 gets the current back stack. The first slot holds the layout mode, the
                // third the NavController and the fourth the DetailCache. The fifth holds the
                // draft IDs from the previous emission.
                val activeRoutes = value as List<NavBackStackEntry>
                val previousDraftIds = fifth as Ref.ObjectRef<Set<String>>
                val chatState = second as ChatViewModel
                // The linked set keeps back-stack order and collapses entries that map to the same
                // detail key.
                val nextLive = LinkedHashSet<DetailKey>()
                for (route in activeRoutes) {
                    detailKeyOf(route)?.let { nextLive.add(it) }
                }
                // In Dual layout a workspace-detail entry also keeps the current draft's detail
                // alive, although no stack entry carries its DraftKey. A null current key becomes
                // the `orEmpty` ID.
                if (first as LayoutMode == LayoutMode.Dual && activeRoutes.any { it.destination.route == "workspace-detail" }) {
                    nextLive.add(DraftKey(chatState.currentKey().orEmpty()))
                }
                val top = (third as NavController).currentBackStackEntry
                val routeName = top?.destination?.route
                // An active recording is cancelled once the top entry is neither workspace-detail
                // nor the current draft's detail. Recording can therefore continue only while one
                // of those is on top.
                if (routeName != "workspace-detail" && top?.let { detailKeyOf(it) } != DraftKey(chatState.currentKey().orEmpty())) {
                    if (chatState.voiceRecorder?.currentState() == VoiceInputState.Recording) {
                        chatState.voiceRecorder?.cancel()
                    }
                }
                val voiceCount = nextLive.count { it is VoiceKey }
                AppLogger.log(LogLevel.INFO, "Nimbus.Nav", "detail_vm_stack_reconcile liveCount=${nextLive.size} voiceCount=$voiceCount", null)
                // The detail cache keeps the view models of the details still on the stack and releases the others.
                (fourth as DetailCache).trimTo(nextLive.mapTo(LinkedHashSet()) { it.marker })

                // Draft IDs are compared against the previous emission's set. For example,
                // previous {a, b} and now {b} leaves only a to check.
                val draftIds = nextLive.filterIsInstance<DraftKey>().mapTo(LinkedHashSet()) { it.id }
                // Only drafts whose entry came from SYSTEM_SHARE are removed when they leave the
                // stack. Other drafts stay in `chatState`.
                for (chatId in previousDraftIds.element - draftIds) {
                    if (chatState.entries.value[chatId]?.entry?.source == NewTaskEntrySource.SYSTEM_SHARE) {
                        chatState.remove(chatId)
                    }
                }
                // Stored for the next emission. The first emission diffs against whatever set the
                // holder was created with.
                previousDraftIds.element = draftIds

                // The active thread's IDs are added so that `retainAll` does not drop the thread
                // being shown when it has no ThreadKey on the stack.
                var liveThreadIds: Set<String> = nextLive.filterIsInstance<ThreadKey>().mapTo(LinkedHashSet()) { it.id }
                val activeThread = chatState.activeThread
                if (activeThread.value != null) {
                    liveThreadIds = liveThreadIds + (activeThread.value?.let { threadIdsOf(it) } ?: emptySet())
                }
                chatState.openThreadIds.retainAll(liveThreadIds)
            }
            2 -> {
                // Branch 2 ignores `value`, so each upstream emission only triggers a fresh
                // profile load.
                val downstream = fifth as FlowCollector<Any?>
                val store = first as ProfileStore2
                // `getProfile` runs on the store's IO dispatcher, and `emit` continues on the
                // collector's context afterwards. A failure in `getProfile` propagates out of
                // `emit` and nothing is sent downstream.
                val result = withContext(store.ioDispatcher) {
                    store.getProfile(fourth as String, second as String, third as String)
                }
                downstream.emit(result)
            }
            3 -> {
                // Branch 3 receives whether the list is visible, the last visible index and the
                // index that marks where loading should start.
                val (visible, lastVisibleIndex, loadMarker) = value as Triple<Boolean, Int, Int>
                // The latch is true after a load was triggered and blocks further triggers until
                // the list becomes invisible again.
                val triggerLatch = first as FlagHolder
                val canLoadMore = (second as State<Boolean>).value
                val isLoadingOlder = (third as State<Boolean>).value
                val cacheOnly = (fourth as State<Boolean>).value
                // Hiding the list re-arms the latch, so the next visible emission may trigger
                // again. With the latch off, a load fires within two items of the marker: marker
                // 20 triggers at index 18 but not at 17. A marker of 0 never triggers, and the
                // load is also refused when no more can load, older items are already loading or
                // the list is cache-only.
                val shouldLoadMore = if (!visible) {
                    triggerLatch.enabled = false
                    false
                } else if (!triggerLatch.enabled) {
                    (loadMarker > 0 && lastVisibleIndex >= loadMarker - 2 && canLoadMore && !isLoadingOlder && !cacheOnly)
                        .also { shouldTrigger -> if (shouldTrigger) triggerLatch.enabled = true }
                } else {
                    false
                }
                // The callback is read from State at invoke time, so the latest lambda runs rather
                // than the one present when the collector was built.
                if (shouldLoadMore) (fifth as State<() -> Unit>).value.invoke()
            }
            4 -> {
                // The snapshot is read by position and needs at least four flags, or indexing
                // throws.
                val viewportSnapshot = value as List<Boolean>
                val listState = second as LazyListState
                val onLoadMore = third as GitHubReposViewModel
                val viewportFilled = viewportSnapshot[0]
                val hasOlder = viewportSnapshot[1]
                val canFillWithMore = viewportSnapshot[2]
                val targetExpansion = viewportSnapshot[3]
                // Expansion is considered only when the paging window is idle, the viewport is not
                // filled, older items exist, the third flag is false, `canFillViewport` agrees and
                // the list holds at least one item.
                val shouldExpand = !(first as PagingWindowController).isBusy() && !viewportFilled && hasOlder && !canFillWithMore &&
                    canFillViewport(onLoadMore, fourth as State<Int?>, fifth as State<Int>, listState.layoutInfo) &&
                    listState.layoutInfo.totalItemsCount > 0
                val positioner = onLoadMore.windowPositioner
                val scrollPending = positioner.isRequestActive()
                val loadingOlder = onLoadMore.isLoadingOlder()
                val jumpPending = positioner.isActive()
                val refreshing = onLoadMore.isRefreshing()
                val restoring = positioner.isDragging()
                // A target expansion additionally waits for any active scroll request to finish.
                // Loading older, an active jump, refreshing and dragging block any expansion.
                val expansionLoadAction = if (shouldExpand && (!targetExpansion || !scrollPending) && !loadingOlder && !jumpPending && !refreshing && !restoring) {
                    GitHubReposViewModel.ExpansionLoadAction.RequestLoad(targetExpansion)
                } else {
                    GitHubReposViewModel.ExpansionLoadAction.NoAction
                }
                // Only RequestLoad leads to a load. `loadOlder` receives the action's `cacheOnly`
                // value.
                if (expansionLoadAction is GitHubReposViewModel.ExpansionLoadAction.RequestLoad) {
                    val total = listState.layoutInfo.totalItemsCount
                    AppLogger.info("Nimbus.Window", "screen.fillViewport autoLoadOlder total=$total hasOlder=$hasOlder cacheOnly=${expansionLoadAction.cacheOnly}", null)
                    onLoadMore.loadOlder(expansionLoadAction.cacheOnly)
                }
            }
            5 -> {
                // Branch 5 syncs only when the new list differs by `equals` from the one last
                // synced. A holder starting at null therefore makes the first list sync.
                val screenComposerRef = value as List<*>
                val handlerScopeRef = first as Ref.ObjectRef<List<*>?>
                if (handlerScopeRef.element != screenComposerRef) {
                    handlerScopeRef.element = screenComposerRef
                    syncScreenList(second as GitHubReposViewModel, third as ScreenActions, fourth as ScreenHost, fifth as State<Boolean>)
                }
            }
            else -> {
                // Any label other than 0 to 5 lands here, and every value must be a
                // SchedulerEvent.
                val event = value as SchedulerEvent
                (first as VoiceStreamRetry).retryCount = 0
                val voiceComposerRef = second as RealtimeVoiceSession
                val logger = AppLogger
                val eventKind = event::class.simpleName
                if (event is MessageEnvelope) {
                    // An envelope without a sequence number falls back to the current highest, and
                    // `maxOf` keeps `highestSequence` from ever decreasing.
                    val sequence = event.sequenceNumber ?: voiceComposerRef.highestSequence
                    voiceComposerRef.highestSequence = maxOf(voiceComposerRef.highestSequence, sequence)
                    val message = event.message
                    logger.debugVoice("realtime_voice_scheduler_event kind=$eventKind seq=$sequence messageID=${message.id} role=${message.role} phase=${message.phase} hasMessage=true")
                } else if (event is DispatchInputBoundary) {
                    val sequence = event.sequenceNumber
                    voiceComposerRef.highestSequence = maxOf(voiceComposerRef.highestSequence, sequence)
                    logger.debugVoice("realtime_voice_scheduler_event kind=$eventKind seq=$sequence messageID=${event.messageID} hasMessage=false")
                } else {
                    logger.debugVoice("realtime_voice_scheduler_event kind=$eventKind hasMessage=false")
                }
                // While a pending user message ID is set, events are counted, and a log line is
                // written at the 1st, 10th, 20th and so on. Clearing the ID resets the count.
                if (voiceComposerRef.messageBuffer().lastId != null) {
                    voiceComposerRef.awaitingBoundaryCount += 1
                    if (voiceComposerRef.awaitingBoundaryCount == 1 || voiceComposerRef.awaitingBoundaryCount % 10 == 0) {
                        logger.debugVoice("realtime_voice_scheduler_awaiting_boundary seen=${voiceComposerRef.awaitingBoundaryCount} highestSequence=${voiceComposerRef.highestSequence} queued=${voiceComposerRef.pendingUpdates.size}")
                    }
                } else {
                    voiceComposerRef.awaitingBoundaryCount = 0
                }
                when (event) {
                    is MessageEnvelope -> {
                        (third as Ref.ObjectRef<Long?>).element = event.sequenceNumber
                        // The event ID is replaced only by a non-null value, so the last known ID
                        // survives events that carry none.
                        val eventIdRef = fifth as Ref.ObjectRef<String?>
                        eventIdRef.element = event.eventID ?: eventIdRef.element
                        val eventSessionId = fourth as String
                        // Pending-interaction notices are sent only when a notifier is present.
                        val notifier = voiceComposerRef.pendingInteractionNotifier()
                        if (notifier != null) {
                            // The first block needing a response decides the kind. Plan review is
                            // tested before plain approval because a pending plan review also
                            // matches the general ApprovalRequest test.
                            val kind = event.message.blocks.firstNotNullOfOrNull { part ->
                                if (part is AskUser && !part.answered) {
                                    InteractionState.NEEDS_INPUT
                                } else if (part is ApprovalRequest && part.pending && part.isPlanReview) {
                                    InteractionState.PLAN_REVIEW
                                } else if (part is ApprovalRequest && part.pending) {
                                    InteractionState.APPROVAL
                                } else {
                                    null
                                }
                            }
                            if (kind != null) {
                                // The notice falls back to the message ID when the event has no
                                // ID, and that ID fills both ID positions of the notice.
                                val sourceEventId = event.eventID ?: event.message.id
                                AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "realtime_voice_pending_interaction_notice sessionID=$eventSessionId sourceEventID=$sourceEventId kind=$kind", null)
                                notifier.enqueue(RealtimeVoicePendingInteractionNotice(eventSessionId, sourceEventId, kind, sourceEventId, null))
                            }
                        }

                        val buffer = voiceComposerRef.messageBuffer()
                        var updatedMessage = event.message
                        val messages = buffer.items
                        // An incoming message replaces an existing one when any of their IDs
                        // overlap, not only the primary ID.
                        val existingIndex = messages.indexOfFirst { existing ->
                            val incomingIds = updatedMessage.allIds
                            existing.allIds.any { it in incomingIds }
                        }
                        // A message with any ID already in `known` was pruned earlier, so its
                        // content is stripped before it is stored again.
                        if (updatedMessage.allIds.any { it in buffer.known }) {
                            updatedMessage = SchedulerMessageBuffer.stripContent(updatedMessage)
                        }
                        // The slot being replaced is left out of the retained size, because the
                        // incoming message takes its place.
                        var retainedSize = 0L
                        for ((index, existing) in messages.withIndex()) {
                            retainedSize += if (index == existingIndex) 0L else SchedulerMessageBuffer.contentLength(existing)
                        }
                        // Throws before the buffer is changed when total content would exceed
                        // 262144 or a new message would be added beyond 2000. For example,
                        // retained 190000 plus incoming 80000 gives 270000, which throws. The
                        // exception leaves `emit` uncaught.
                        if (SchedulerMessageBuffer.contentLength(updatedMessage) + retainedSize > 262144L || existingIndex < 0 && messages.size >= 2000) {
                            throw TranscriptOverflowException()
                        }
                        if (existingIndex >= 0) {
                            messages[existingIndex] = updatedMessage
                        } else {
                            messages.add(updatedMessage)
                        }

                        // Once the pending user message has a known sequence, drop everything that precedes it.
                        val sequencesById = buffer.extras
                        // The boundary is the pending user message's own sequence, or else the
                        // sequence a DispatchInputBoundary recorded for that ID in `extras`.
                        val pendingUserMessageId = buffer.lastId
                        if (pendingUserMessageId != null) {
                            val userMessage = messages.firstOrNull { it.role == MessageRole.USER && it.allIds.contains(pendingUserMessageId) }
                            val boundary = userMessage?.sequenceNumber ?: sequencesById[pendingUserMessageId]
                            if (boundary != null) {
                                // Clearing `lastId` ends the wait, so later events reset the
                                // awaiting counter.
                                buffer.lastId = null
                                buffer.since = boundary
                                val consumed = buffer.known
                                // Recorded sequences below the boundary are dropped together with
                                // the messages they belonged to.
                                sequencesById.values.removeAll { it < boundary }
                                val droppedAssistantIds = ArrayList<String>()
                                val iterator = messages.iterator()
                                while (iterator.hasNext()) {
                                    val candidate = iterator.next()
                                    val sequence = candidate.sequenceNumber
                                    // Non-assistant messages are removed only when their sequence
                                    // is known and below the boundary. A missing sequence counts
                                    // as `Long.MAX_VALUE`, and the user message at the boundary
                                    // itself stays.
                                    if (candidate.role != MessageRole.ASSISTANT) {
                                        if ((sequence ?: Long.MAX_VALUE) < boundary) {
                                            iterator.remove()
                                            consumed.addAll(candidate.allIds)
                                        }
                                        continue
                                    }
                                    // Assistant messages after the boundary stay. Those at or
                                    // before it, or without a sequence, are removed and their IDs
                                    // are marked consumed, so replays of them are stripped later.
                                    if (sequence != null && sequence > boundary) {
                                        continue
                                    }
                                    if (candidate.allIds.none { it in consumed }) {
                                        droppedAssistantIds.add(candidate.id)
                                    }
                                    iterator.remove()
                                    consumed.addAll(candidate.allIds)
                                }
                            }
                        }
                        // Whatever the buffer reports as ready after the merge and pruning is
                        // applied to the session.
                        voiceComposerRef.applyMessages(buffer.takeReadyResults())
                    }
                    is DispatchInputBoundary -> {
                        (third as Ref.ObjectRef<Long?>).element = event.sequenceNumber
                        val eventIdRef = fifth as Ref.ObjectRef<String?>
                        eventIdRef.element = event.eventID ?: eventIdRef.element
                        val buffer = voiceComposerRef.messageBuffer()
                        // A blank message ID records nothing, prunes nothing, and applies an empty
                        // list.
                        val boundaryMessageId = event.messageID.trim()
                        val snapshot = if (boundaryMessageId.isEmpty()) {
                            emptyList()
                        } else {
                            // Recording the boundary's sequence lets the pending user message
                            // resolve now or when its envelope arrives later. The pruning that
                            // follows repeats the envelope path's pruning, and the two must stay
                            // in step.
                            buffer.extras[boundaryMessageId] = event.sequenceNumber
                            val sequencesById = buffer.extras
                            val messages = buffer.items
                            val pendingUserMessageId = buffer.lastId
                            if (pendingUserMessageId != null) {
                                val userMessage = messages.firstOrNull { it.role == MessageRole.USER && it.allIds.contains(pendingUserMessageId) }
                                val boundary = userMessage?.sequenceNumber ?: sequencesById[pendingUserMessageId]
                                if (boundary != null) {
                                    buffer.lastId = null
                                    buffer.since = boundary
                                    val consumed = buffer.known
                                    sequencesById.values.removeAll { it < boundary }
                                    val droppedAssistantIds = ArrayList<String>()
                                    val iterator = messages.iterator()
                                    while (iterator.hasNext()) {
                                        val candidate = iterator.next()
                                        val sequence = candidate.sequenceNumber
                                        if (candidate.role != MessageRole.ASSISTANT) {
                                            if ((sequence ?: Long.MAX_VALUE) < boundary) {
                                                iterator.remove()
                                                consumed.addAll(candidate.allIds)
                                            }
                                            continue
                                        }
                                        if (sequence != null && sequence > boundary) {
                                            continue
                                        }
                                        if (candidate.allIds.none { it in consumed }) {
                                            droppedAssistantIds.add(candidate.id)
                                        }
                                        iterator.remove()
                                        consumed.addAll(candidate.allIds)
                                    }
                                }
                            }
                            buffer.takeReadyResults()
                        }
                        voiceComposerRef.applyMessages(snapshot)
                        voiceComposerRef.messageBuffer().lastId
                    }
                    is TaskReceipt -> {
                        val tracker = voiceComposerRef.delegatedTracker
                        if (tracker != null) {
                            val delegatedSessionId = event.taskID.trim()
                            if (delegatedSessionId.isNotEmpty()) {
                                // The result is null when no releases are pending, which skips
                                // both the log and the callback. An ID already tracked makes `add`
                                // return false, so nothing is released and the result is false.
                                val releasedPending = synchronized(tracker.lock) {
                                    if (tracker.pendingReleases.isEmpty()) {
                                        null
                                    } else {
                                        val waiting = if (tracker.trackedSessionIds.add(delegatedSessionId)) tracker.waitingBySession[delegatedSessionId] else null
                                        if (waiting != null) tracker.release(waiting) else false
                                    }
                                }
                                if (releasedPending != null) {
                                    logger.debugVoice("realtime_voice_delegated_session_tracked released_pending=$releasedPending")
                                    // `onReleased` runs outside the lock and only when `release`
                                    // returned true.
                                    if (releasedPending) tracker.onReleased.invoke()
                                }
                            }
                        }
                        logger.debugVoice("realtime_voice_task_receipt_tracked tool=${event.toolName} has_run=${event.runID != null}")
                    }
                    is TaskToolUseUnresolved -> voiceComposerRef.messageBuffer().toolIds.add(event.toolUseID)
                    is TaskToolUseResolved -> voiceComposerRef.messageBuffer().toolIds.remove(event.toolUseID)
                    is VoiceListener -> {
                        // A VoiceListener event clears both blocked IDs and tool IDs.
                        val buffer = voiceComposerRef.messageBuffer()
                        buffer.blockedIds.clear()
                        buffer.toolIds.clear()
                    }
                    is ToolActivity -> {
                        // Scheduler activity is written into the transcript only when the session
                        // has no client.
                        if (voiceComposerRef.client == null) {
                            val transcript = voiceComposerRef.transcriptManager()
                            val activityId = event.activityID
                            val toolUseGroup = event.toolUseGroup
                            // The event's turn ID is preferred, with the session's current turn as
                            // the fallback.
                            val turnId = event.sourceClientTurnID ?: voiceComposerRef.currentTurnId
                            val entries = transcript.entries
                            // The entry ID is derived from the activity ID, so a repeated activity
                            // replaces its entry instead of adding another.
                            val entryId = "scheduler-activity-$activityId"
                            val entry = TranscriptEntry(entryId, ChatRole.SYSTEM, SchedulerActivity(activityId, toolUseGroup), sourceClientTurnID = turnId)
                            val entryList = entries.items
                            val existingIndex = entryList.indexOfFirst { it.id == entryId }
                            if (existingIndex >= 0) {
                                // The replaced entry stays streaming only if both the old and the
                                // new entry are streaming.
                                entryList[existingIndex] = entry.copy(isStreaming = entryList[existingIndex].isStreaming && entry.isStreaming)
                            } else {
                                // A new entry goes before the first entry of the same turn that
                                // anchors it, and is appended when no such entry exists or there
                                // is no turn ID.
                                val insertAt = if (turnId != null) entryList.indexOfFirst { it.sourceClientTurnID == turnId && it.anchorsTurn } else -1
                                if (insertAt >= 0) {
                                    entryList.add(insertAt, entry)
                                } else {
                                    entries.append(entry)
                                }
                            }
                            transcript.publish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Waits for the job to complete before each event and gives the raw event to the relay before
     * parsing, so the relay sees it even when parsing fails.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun handleSseEvent(event: RawSseEvent) {
        (first as Job).join()
        (second as SseEventListener?)?.handleEvent(event)
        val parser = third as PushEventParser
        val defaultScope = fourth as String
        val diagnostics = parser.diagnosticLogger
        diagnostics.info(
            LogCategory.PUSH,
            "sse_event_received stream={} event_id={} event_type={}",
            "system",
            event.eventId,
            event.eventType,
        )
        var parsed: PushEvent?
        try {
            parsed = parser.parseEvent(event.data)
            // A PushMessage with a payload but no scope receives the default scope from the fourth
            // slot.
            if (parsed is PushMessage && parsed.payload != null && parsed.scope == null) {
                parsed = parsed.withScope(defaultScope)
            }
        } catch (e: Exception) {
            // Any Exception from parsing or scoping is logged to both loggers and the event is
            // dropped instead of failing the collection.
            AppLogger.warn("Nimbus.Notification", "SSE failed to parse event error_type=${e.javaClass.simpleName}", null)
            diagnostics.warn(
                LogCategory.PUSH,
                "sse_parse_failed stream={} event_id_present={} event_type={} error_type={}",
                "system",
                !event.eventId.isNullOrBlank(),
                event.eventType,
                e.javaClass.simpleName,
            )
            parsed = null
        }
        // Only parsed events are forwarded, so a parser that returns null also drops the event.
        if (parsed != null) {
            (fifth as FlowCollector<Any?>).emit(parsed)
        }
    }
}
