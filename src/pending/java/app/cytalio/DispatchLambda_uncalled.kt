// Kinds of DispatchLambda (app/cytalio/DispatchLambda.kt) over members that stand in no file: the conversation view
// model's audit, list, paging, profile and schedule members (kinds 0-10 and 12-18), the chat composer host's close and voice
// stop and chat's composerMinOffset (20, 21, 23), chat's DeleteTaskCoroutine and PinnedUpdateJob in their first-commit
// shape (24, the default), CacheRepository.auditContext (25), SessionController.openToolUse (27) and
// ConversationComposerHostState.onOpenSessionDetails (28). Moved here line for line, out of the build
//; kinds 19, 22 and 26 stay; kind 4 went back, 11.
package app.cytalio

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewModelScope
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotProfile
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotSchedule
import g6.profileSnapshotOf
import app.feedback.UnexpectedStatusException
import app.chat.ComposerVoiceInputController
import app.chat.ConversationComposerHostState
import app.chat.DeleteTaskCoroutine
import app.chat.PinnedUpdateJob
import app.chat.SessionController
import app.chat.ToolUseSheetSelection
import app.chat.VoiceInputState
import app.chat.applyComposerToggle
import app.chat.composerMinOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lc.httpStatusCode
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.ui.ForwardingCallback
import app.voice4.VoiceSessionInput
import app.audit.AuditContextSnapshot
import app.audit.AuditLog
import app.audit.CacheRepository
import app.model.ConversationThread
import app.model.Listing
import app.model.MergedTools
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusManager

/**
 * Runs the branch for tag with the captures cast to the types that branch expects, in the same way
 * as DispatchLambda.invoke. Any tag without its own case falls to the else branch, which toggles a
 * thread's pin. Every branch returns Unit except 9, which returns a Boolean, and 23, which returns
 * a Dp.
 */
private fun dispatchLambdaPiece(tag: Int, first: Any?, second: Any?, third: Any?): Any {
        when (tag) {
            0 -> {
                val hasParts = second as QbotConversationViewModel
                val messageBody = first as AuditLog
                val failedItem = third as UriAttachment
                // This is an identity check: the job starts only if the audit request is still
                // this exact attachment, so a newer request turns this callback into a no-op.
                if (hasParts.auditRequest.value === failedItem) {
                    val ref = hasParts.activeSource
                    if (ref != null) {
                        // The active source must be a ConversationListParams, or this cast throws
                        // ClassCastException.
                        val threadId = (ref as ConversationListParams).descriptor.conversationId
                        if (threadId != null) {
                            val attachmentData = failedItem.data
                            val targetId = attachmentData.target
                            if (targetId != null) {
                                // Launched in the view model scope, so the job is cancelled when
                                // the view model is cleared.
                                hasParts.viewModelScope.launch(
                                    block = ConversationThreadJob(
                                        ref,
                                        hasParts,
                                        messageBody,
                                        threadId,
                                        targetId,
                                        attachmentData,
                                        null
                                    )
                                )
                            }
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val thisRef = second as QbotConversationViewModel
                val selected = first as ActiveListParams
                val ref = third as AndroidActivityResultRegistryRequestRef
                // The result is applied only while the view model is attached and visible, and
                // only if the source is still the same object that started the refresh; a replaced
                // source is ignored.
                if (thisRef.isAttached && thisRef.isVisible.value) {
                    if (thisRef.activeSource === selected) {
                        // refreshedSource is recorded before the tracker is told of the success.
                        thisRef.refreshedSource = selected
                        thisRef.refreshTracker.onSuccess(ref, null, true, null)
                    }
                }
                return Unit
            }
            2 -> {
                val vm = second as QbotConversationViewModel
                val showEmpty = first as () -> Any?
                val targetState = third as QbotPage
                // showEmpty is called every time and must return a Boolean. The head preview is
                // applied only when it returns true and the window holds no items yet, so a cached
                // page never overwrites loaded content.
                if (showEmpty() as Boolean) {
                    if (vm.window.reversedItems().isEmpty()) {
                        // The page is merged into a snapshot that is then assigned back, so
                        // vm.window is replaced rather than edited in place.
                        val newAggregate = vm.window.snapshot()
                        QbotWindow.mergePage(newAggregate, 0, targetState, null, false, false, false, 188)
                        vm.window = newAggregate
                        val thisRef = vm.mutableUiState
                        val state = vm.uiState.value
                        // Built from the current uiState value and written to mutableUiState
                        // before publishWindow runs.
                        val next =
                            QbotConversationState.copy(
                                state,
                                null,
                                null,
                                false,
                                false,
                                true,
                                false,
                                false,
                                false,
                                false,
                                0,
                                null,
                                0L,
                                false,
                                null,
                                null,
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                4194287
                            )
                        thisRef.value = next
                        // Published after the state update, so consumers get the new window
                        // together with the new state.
                        vm.publishWindow()
                        AppLogger.log(
                            LogLevel.INFO,
                            "Alnevio.State",
                            "qbot_cache event=head_preview count=${targetState.items.size}",
                            null
                        )
                    }
                }
                return Unit
            }
            3 -> {
                val thisRef = second as QbotConversationViewModel
                val activeRef = first as ActiveListParams
                val refreshEvent = third as Exception
                // Same guard as tag 1: failures for a replaced source, or for a view model that is
                // detached or hidden, are dropped.
                if (thisRef.isAttached && thisRef.isVisible.value) {
                    if (thisRef.activeSource === activeRef) {
                        thisRef.refreshTracker.onFailure(refreshEvent)
                    }
                }
                return Unit
            }
            5 -> {
                val vm = second as QbotConversationViewModel
                val fromStorePage = first as QbotPage
                val lead = third as QbotLocatedPage?
                val singlePage = vm.window
                val uiFlow = vm.uiState
                val pageItems = fromStorePage.items
                val pageIndex = fromStorePage.cursor
                val callbacks = singlePage.changesFor(pageIndex, pageItems)
                // All merging works on a snapshot, and vm.window is replaced only after the anchor
                // check below; a thrown QbotFailure therefore leaves the old window in place.
                val aggregate = vm.window.snapshot()
                // A window with no older cursor is simply reset to this page.
                val root = aggregate.olderCursor == null
                if (root) {
                    aggregate.reset(fromStorePage)
                } else {
                    // The map is read before recordPage is called; later checks use it to decide
                    // which items were already known.
                    val rootOld = aggregate.itemsById
                    aggregate.recordPage(fromStorePage)
                    val pub = aggregate.segments[0]
                    // True when any incoming item id is already in the first segment; a missing
                    // segment gives an empty set and so false.
                    val pageChanged =
                        pageItems.any { page ->
                            val ids = pub?.itemIds ?: emptySet()
                            page.id in ids
                        }
                    // An empty map means nothing was known, so the page replaces the window as in
                    // the root case.
                    if (rootOld.isEmpty()) {
                        aggregate.reset(fromStorePage)
                    } else {
                        // Folding happens only when the window follows the latest items, a first
                        // segment exists and the page overlaps it; otherwise known items are
                        // updated in place.
                        if (aggregate.followsLatest && pub != null && pageChanged) {
                            val oldestVisible = pageItems.minWithOrNull(qbotItemComparator)
                            // For a head page, the tail keeps first-segment items that sort before
                            // the page's lowest item under qbotItemComparator. For example, page
                            // items ranked 5 and 6 with earlier items ranked 3 and 4 keep 3 and 4
                            // as the tail; a page that is not a head page keeps none.
                            val tailItems =
                                if (oldestVisible != null && fromStorePage.isHead) {
                                    pub.itemIds
                                        .mapNotNull { id -> rootOld[id] }
                                        .filter { qbotItemComparator.compare(it, oldestVisible) < 0 }
                                } else {
                                    emptyList()
                                }
                            val compacted = pageItems + tailItems
                            val foldPage = QbotPage.copy(fromStorePage, compacted, null, null, 0L, null, null, null, 510)
                            QbotWindow.mergePage(
                                aggregate,
                                0,
                                foldPage,
                                null,
                                false,
                                false,
                                aggregate.selectedItemId != null,
                                108
                            )
                            // A fold absorbs the page, so the new-items flag is cleared.
                            aggregate.hasNewItems = false
                        } else {
                            // Only items already in the map are updated here; unseen items are not
                            // inserted by this loop.
                            for (item in pageItems) {
                                val existed = rootOld.containsKey(item.id)
                                if (existed) {
                                    aggregate.updateItem(item, pageIndex)
                                }
                            }
                            // The flag is set when some item is neither marked isOwn nor already
                            // known. For example, one unseen item from someone else sets it, while
                            // a page of only own or known items clears it.
                            val localMoments = pageItems.any { item ->
                                !(item.isOwn || rootOld.containsKey(item.id))
                            }
                            aggregate.hasNewItems = localMoments
                        }
                        // The selection survives only if its id was in the earlier map; otherwise
                        // it is cleared.
                        val alive = aggregate.selectedItemId
                        aggregate.selectedItemId =
                            if (alive != null && rootOld.containsKey(alive)) {
                                alive
                            } else {
                                null
                            }
                        val repair = aggregate.expandedIds
                        // Expanded ids are filtered the same way, and the LinkedHashSet keeps
                        // their order.
                        val livePrevious = repair.filterTo(LinkedHashSet()) { rootOld.containsKey(it) }
                        aggregate.expandedIds = livePrevious
                        // Both cursors are taken from the incoming page last, after the merging.
                        aggregate.olderCursor = fromStorePage.olderCursor
                        aggregate.cursor = pageIndex
                    }
                }
                if (lead != null) {
                    val anchorPage = lead.page
                    // requireNotNull throws IllegalArgumentException if the lead page has no
                    // exchange anchor.
                    val cacheKey = requireNotNull(anchorPage.exchangeAnchor).itemId
                    aggregate.placeExchange(lead.index, anchorPage, lead.position, cacheKey)
                    val orderedKeys = aggregate.reversedItems()
                    // After placement, the anchor item must appear among the window's items; if it
                    // does not, QbotFailure is thrown before vm.window is touched.
                    val indexed = orderedKeys.any { item -> item.id == cacheKey }
                    if (!indexed) {
                        throw QbotFailure()
                    }
                }
                vm.window = aggregate
                // Items from the page and from the lead page are both tracked.
                vm.trackItems(pageItems)
                if (lead != null) {
                    val leadPage = lead.page
                    if (leadPage != null) {
                        vm.trackItems(leadPage.items)
                    }
                }
                // Changes computed against the old window are applied only once the new window is
                // in place.
                for (callback in callbacks) {
                    vm.applyChange(callback)
                }
                val foregroundSync = vm.foregroundSync
                val remoteState = uiFlow.value
                // Foreground sync is disabled only when the connection state is exactly the string
                // paused; any other value enables it.
                val isConnected = remoteState.connectionState != "paused"
                foregroundSync.setEnabled(isConnected)
                // Both paging flags are cleared once this page has been applied.
                vm.loadingOlder = false
                vm.loadingNewer = false
                val thisRef = vm.mutableUiState
                val baseState = uiFlow.value
                // The lead's anchor wins; without a lead, the existing anchor is kept.
                val restoreAnchor = lead?.page?.exchangeAnchor ?: uiFlow.value.exchangeAnchor
                val updated =
                    QbotConversationState.copy(
                        baseState,
                        null,
                        null,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        0,
                        null,
                        0L,
                        false,
                        null,
                        restoreAnchor,
                        lead != null || uiFlow.value.hasExchangeTarget,
                        null,
                        null,
                        null,
                        null,
                        null,
                        4095687
                    )
                thisRef.value = updated
                vm.publishWindow()
                // The ready line is written only when an exchange target was placed.
                if (lead != null) {
                    AppLogger.sink.write("Alnevio.Window", "qbot_exchange event=target_ready", null)
                }
                return Unit
            }
            6 -> {
                val stateHolder = second as QbotPanelState
                val item = first as QbotItem
                val pickedAction = third as QbotAction
                // Does nothing when no callbacks are attached or they carry no onAction.
                val panelRef = stateHolder.callbacks
                if (panelRef != null) {
                    val dispatcher = panelRef.onAction
                    dispatcher?.invoke(item, pickedAction)
                }
                return Unit
            }
            7 -> {
                val item = second as QbotItem?
                val binder = first as QbotItemBinder?
                val metadata = third as QbotQuote
                val messageId = item?.id
                if (messageId != null) {
                    // Exposure is logged once per message id, because wasLogged is checked first.
                    // A null binder makes seen false, but the safe call then skips logOnce.
                    val seen = binder?.wasLogged("qbot_quote_preview_exposure", messageId) ?: false
                    if (!seen) {
                        binder?.logOnce(
                            "qbot_quote_preview_exposure",
                            messageId,
                            mapOf(
                                "message_id" to messageId,
                                "quoted_item_id" to metadata.itemId
                            )
                        )
                    }
                }
                return Unit
            }
            8 -> {
                val panelRef = first as QbotPanelState
                val item = second as QbotItem
                val binder = third as QbotItemBinder?
                val quoted = item.body.quote
                // The click is logged only when the item has a quote and a binder exists, but
                // onQuoteOpen runs in every case.
                if (quoted != null && binder != null) {
                    val params = mapOf(
                        "message_id" to item.id,
                        "quoted_item_id" to quoted.itemId
                    )
                    binder.log("qbot_quote_preview_click", params)
                }
                panelRef.onQuoteOpen(item)
                return Unit
            }
            9 -> {
                val errorCode = first as String
                val selectedItem = third as MutableState<*>
                val viewState = second as LazyListState
                val viewTarget = viewState.layoutInfo
                // Returns true if any entry of layoutInfo.k whose l equals the captured string
                // passes isItemVisible with the stored value as an Int; no match gives false.
                val result =
                    viewTarget.k.any { item ->
                        if (item.l == errorCode) {
                            val left = (selectedItem.value as Number).toInt()
                            isItemVisible(item, viewTarget, left)
                        } else {
                            false
                        }
                    }
                return result
            }
            10 -> {
                val controller = first as QbotRepository2
                val vm = second
                val binder = third as MutableState<*>
                val value = binder.value
                // Acts only while the state still holds this exact object.
                if (value === vm) {
                    // The check and the set happen under the controller's lock, so of several
                    // concurrent calls only one sets shown and goes on to log and launch the
                    // writer.
                    synchronized(controller) {
                        if (controller.pendingKey !== vm || controller.shown) {
                            return Unit
                        }
                        controller.shown = true
                    }
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.State",
                        "qbot_notification_hint event=shown",
                        null
                    )
                    // The writer runs on Dispatchers.IO in the controller's scope, after the lock
                    // has been released.
                    controller.dependencies.scope.launch(
                        Dispatchers.IO,
                        block = NotificationHintWriter(controller, null)
                    )
                }
                return Unit
            }
            12 -> {
                val persistenceRef = first as QbotProfileRepository
                val stateHolder = second as ProfileRepository
                val latestValue = third as QbotProfile
                // Stores a snapshot of the profile with the repository's account id, viewer id and
                // content key.
                stateHolder.cache.put(
                    persistenceRef.accountId,
                    persistenceRef.viewerId,
                    profileSnapshotOf(latestValue),
                    persistenceRef.contentKey()
                )
                return Unit
            }
            13 -> {
                val scopeKey = first as AccountAnchorRef
                val stateHolder = second as QbotRepository
                val restorePayload = third as QbotBotListPage
                // Pairs the total count with the account anchor before publishing it.
                val countKey = BotCountKey(scopeKey, restorePayload.totalCount)
                stateHolder.botCount.value = countKey
                return Unit
            }
            14 -> {
                val holder = second as ScheduleLoader
                val loaded = first as QbotSchedule
                val cursorModel = third as QbotItem?
                val next =
                    QbotScheduleState.copy(
                        holder.state.value,
                        null,
                        null,
                        loaded,
                        false,
                        false,
                        false,
                        false,
                        null,
                        false,
                        null,
                        1019
                    )
                // The state is written before onScheduleLoaded and onItemScheduled run.
                holder.mutableState.value = next
                holder.onScheduleLoaded(loaded)
                // onItemScheduled runs only when an item was captured.
                if (cursorModel != null) {
                    holder.onItemScheduled(cursorModel, loaded.detail)
                }
                return Unit
            }
            15 -> {
                val cause = second as Exception
                val holder = first as ScheduleLoader
                val schedule = third as QbotSchedule
                val problem = httpStatusCode(cause)
                // httpStatusCode may return null, which counts as no status. In the copy, a 404
                // drops the schedule while any other result keeps it, and the flag after the three
                // false values is false only for 400.
                val next =
                    QbotScheduleState.copy(
                        holder.state.value,
                        null,
                        null,
                        if (problem == null || problem != 404) {
                            holder.state.value.schedule
                        } else {
                            null
                        },
                        false,
                        false,
                        false,
                        problem == null || problem != 400,
                        when {
                            // Status 400, 404 and 409 each get their own message; any other
                            // status, or none, shares the last one.
                            problem != null && problem == 400 -> 2131887567
                            problem != null && problem == 404 -> 2131887405
                            problem != null && problem == 409 -> 2131887396
                            else -> 2131887575
                        },
                        false,
                        null,
                        827
                    )
                holder.mutableState.value = next
                // Only a 404 reports the schedule's id to onScheduleDeleted.
                if (problem != null && problem == 404) {
                    holder.onScheduleDeleted(schedule.id)
                }
                return Unit
            }
            16 -> {
                val holder = second as TimestampHolder
                val scrollTo = first as (Any?, Float) -> Any?
                val animator = third as SpringScroller
                // Suppression lasts 400 ms of uptime from now and is set before the scroll starts.
                holder.suppressUntil = SystemClock.uptimeMillis() + 400L
                val messageId = animator.target.currentKey()
                // Scrolls to the animator's current key with a zero offset.
                scrollTo(messageId, 0f)
                return Unit
            }
            17 -> {
                val callback = second as MutableState<*>
                val row = first as QbotItem
                val state = third as String
                // Throws ClassCastException if the state holds anything else, including null.
                val viewTarget = callback.value as ConversationViewTarget
                viewTarget.onItemAction(row, state)
                return Unit
            }
            20 -> {
                val status = first as Function1<*, *>
                val state = second as ConversationComposerHostState
                // The host is closed before the toggle is applied.
                state.onClose()
                val toggle = third as MutableState<*>
                applyComposerToggle(status, toggle, true)
                return Unit
            }
            21 -> {
                val callback = second as ConversationComposerHostState
                val id = first as VoiceSessionInput
                val user = third as () -> Any?
                val error = callback.voiceState
                // Voice input is stopped only when it is not Idle, and the log line records the
                // state it was in.
                if (error != VoiceInputState.Idle) {
                    val message = "realtime_voice_entry stopping_voice_input state=$error"
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.sink.write("Alnevio.App", message, null)
                    callback.stopVoiceInput()
                }
                // onStop and the callback run in every case, after any voice stop.
                id.onStop()
                user.invoke()
                return Unit
            }
            23 -> {
                val holder = second as State<*>
                val animator = first as MutableState<*>
                val host = third as State<*>
                // When the count is positive and the flag is false, the offset is the larger of
                // composerMinOffset and the host value; otherwise it is zero. For example, count
                // 2, flag false, a minimum of 16 dp and a host value of 24 dp give 24 dp.
                val targetTranslation =
                    if ((holder.value as Number).toInt() > 0 && !(animator.value as Boolean)) {
                        composerMinOffset.coerceAtLeast(host.value as Dp)
                    } else {
                        Dp(0f)
                    }
                return targetTranslation
            }
            24 -> {
                val sessionState = first as MutableState<Any?>
                val state = second as SessionController
                val callback = third as Function1<*, *>
                // Cleared before checking whether a delete can start, so it is reset even when no
                // delete runs.
                sessionState.value = null
                val onThreadDeleteResult = ForwardingCallback(11, callback)
                val thread = state.currentThread()
                // A delete starts only for a current thread while the controller is not busy.
                if (thread != null && !state.isBusy()) {
                    state.scope.launch(
                        block = DeleteTaskCoroutine(state, thread, onThreadDeleteResult, null)
                    )
                }
                return Unit
            }
            25 -> {
                val vm = second as CacheRepository
                val snapshot = first as SessionController
                val anchor = third as ConversationThread?
                val thisRef = snapshot.currentThread()
                // Prefers the controller's current thread id, then the captured thread's id.
                var pointer = thisRef?.id
                if (pointer == null) {
                    pointer = anchor?.id
                }
                val state = vm.auditContext
                // The audit context is reset when no id is known or when it belongs to that
                // thread; a context for another thread is kept.
                if (pointer == null || state.value.threadId == pointer) {
                    val fresh = AuditContextSnapshot()
                    state.value = fresh
                }
                return Unit
            }
            27 -> {
                val composer = second as SessionController
                val activeConversationCache = first as Listing
                val selectionState = third as MutableState<Any?>
                // The listing must be a MergedTools, or this cast throws.
                val mergedTools = activeConversationCache as MergedTools
                val tool = mergedTools.tool
                // The tool use is opened before the sheet selection is recorded.
                composer.openToolUse(tool, false)
                selectionState.value =
                    ToolUseSheetSelection(mergedTools.toolUseId(), tool, false)
                return Unit
            }
            28 -> {
                val handler = first as ConversationThread?
                val composer = second as (Any?, Any?) -> Any?
                val voiceInput = third as ConversationComposerHostState
                // onOpenSessionDetails runs first. The callback then gets the id and the
                // lowercased environment type, both null when no thread was captured.
                voiceInput.onOpenSessionDetails()
                val sessionId = handler?.id
                val environmentType = handler?.environmentType?.name?.lowercase()
                composer(sessionId, environmentType)
                return Unit
            }
            else -> {
                val callback = third as Function1<*, *>
                val canDelete = first as ConversationThread
                val model = second as SessionController
                // The target is the opposite of the captured pin state, and the update runs only
                // if the current thread differs from it. For example, a captured unpinned thread
                // targets pinned, and nothing happens if the current thread is already pinned.
                val isPinned = !canDelete.isPinned
                val onThreadUpdateResult = ForwardingCallback(13, callback)
                val thread = model.currentThread()
                if (thread != null && thread.isPinned != isPinned && !model.isBusy()) {
                    // When placement cannot be changed, only a log line is written and no job
                    // starts.
                    if (!model.canModifyPlacement()) {
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "session_placement_blocked surface=detail action=pin", null)
                    } else {
                        model.scope.launch(
                            block = PinnedUpdateJob(model, thread, isPinned, onThreadUpdateResult, null)
                        )
                    }
                }
                return Unit
            }
        }
}
