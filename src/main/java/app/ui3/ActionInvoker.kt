/*
 * Packs the inputs of several unrelated UI actions into one zero-argument callback. Each
 * constructor fixes an integer kind and spreads its typed arguments over the same five untyped
 * fields. invoke then switches on kind and casts those fields back in the same order, so a
 * constructor's mapping and its branch must change together. Kinds 1 and 4 have no dedicated
 * constructor and come through the generic one. The branches cover navigation-driven cache
 * updates, drag and close handling, auto-scroll gating, list re-anchoring, file and thread clicks,
 * and a date picker for any unmatched kind.
 */
package app.ui3

import app.automation.AutomationPlan
import app.automation.DateTimeSetListener
import app.automation.AutomationTaskConversationGroup
import app.chat.ChatViewModel
import app.chat.ConversationDetailScreen
import app.chat.DetailCache
import app.chat.ProjectAutomationWindow
import app.chat.SessionController
import app.chat.SessionMarker
import app.chat.SessionHolder2
import app.chat.VoiceRecordingController
import app.chat.dispatchClick
import app.model.ConversationThread
import app.model.DeliveredArtifactFile
import app.cytalio.ArtifactOwner
import app.cytalio.ArtifactState
import app.cytalio.QbotHalfScreenTracker
import app.ui.DeferredAction
import android.content.Context
import android.app.DatePickerDialog
import androidx.core.content.ContextCompat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import com.alnevio.mobile.features.qbot.QbotArtifactPage
import com.alnevio.mobile.features.qbot.QbotArtifact
import java.io.Serializable
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.lazy.LazyListState
import androidx.navigation.NavBackStackEntry
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.ui.unit.IntRect

/** 多个界面共用的回调;[kind] 决定执行哪一个动作。 */
class ActionInvoker private constructor(
    val kind: Int,
    val flag: Boolean,
    val state: Any?,
    val payload: Any?,
    val extra: Any?,
    val extra2: Any?,
    val extra3: Any?
) : () -> Any {

    /**
     * Kind 8 puts the selection state in state, thread in payload, group in extra, onApprove in
     * extra2 and onOpen in extra3. The selection must hold an IntRect or null.
     */
    constructor(
        thread: ConversationThread?,
        flag: Boolean,
        group: AutomationTaskConversationGroup,
        onApprove: Function3<Any?, Any?, Any?, Any?>?,
        onOpen: ((Any?, Any?) -> Any?)?,
        selection: MutableState<*>
    ) : this(8, flag, selection, thread, group, onApprove, onOpen)

    /**
     * Kind 7 puts selected in state and items in extra, the reverse of their parameter order.
     * file, onSelect and onAction fill payload, extra2 and extra3.
     */
    constructor(
        file: DeliveredArtifactFile,
        items: List<*>,
        selected: List<*>,
        onSelect: (Any?) -> Any?,
        onAction: (Any?) -> Any?,
        flag: Boolean
    ) : this(7, flag, selected, file, items, onSelect, onAction)

    /**
     * Kind 9 has no branch of its own, so it reaches the date-picker else branch. The plan is kept
     * in state, and onDateSet must accept an Instant.
     */
    constructor(
        context: Context,
        dateTime: ZonedDateTime,
        zone: ZoneId,
        flag: Boolean,
        onDateSet: (Any?) -> Any?,
        plan: AutomationPlan
    ) : this(9, flag, plan, context, dateTime, zone, onDateSet)

    /**
     * Kind 5 puts permissionRequested in state, context in payload, recorder in extra, onResult in
     * extra2 and viewModel in extra3.
     */
    internal constructor(
        context: Context,
        recorder: VoiceRecordingController,
        permissionRequested: MutableState<*>,
        onResult: (Any?) -> Any?,
        viewModel: ChatViewModel,
        flag: Boolean
    ) : this(5, flag, permissionRequested, context, recorder, onResult, viewModel)

    /**
     * Kind 0 puts the back-stack state in state. lifecycleState and otherLifecycleState must hold
     * a Lifecycle.State, and backStackEntry a NavBackStackEntry or null.
     */
    internal constructor(
        cache: DetailCache,
        marker: SessionMarker?,
        flag: Boolean,
        lifecycleState: MutableState<*>,
        backStackEntry: MutableState<*>,
        otherLifecycleState: MutableState<*>
    ) : this(0, flag, backStackEntry, cache, marker, lifecycleState, otherLifecycleState)

    /**
     * Kind 6 puts the offset function in state. It must return a Number, which is added to the
     * computed row index before scrolling.
     */
    internal constructor(
        holder: SessionHolder2,
        window: ProjectAutomationWindow,
        flag: Boolean,
        listState: LazyListState,
        previous: ProjectAutomationWindow,
        offset: () -> Any?
    ) : this(6, flag, offset, holder, window, listState, previous)

    /**
     * Kind 3 puts the next-cursor holder in state, and owner, pages, cursor and ids in payload
     * through extra3.
     */
    constructor(
        flag: Boolean,
        owner: ArtifactOwner,
        pages: List<*>,
        cursor: String,
        ids: Set<*>,
        nextCursor: kotlin.jvm.internal.Ref.ObjectRef<Any?>
    ) : this(3, flag, nextCursor, owner, pages, cursor, ids)

    /**
     * Kind 2 puts expanded in state. All three states must hold a Boolean when kind 2 runs.
     */
    internal constructor(
        flag: Boolean,
        tracker: QbotHalfScreenTracker?,
        onClose: () -> Any?,
        expanded: MutableState<*>,
        shown: MutableState<*>,
        closing: MutableState<*>
    ) : this(2, flag, expanded, tracker, onClose, shown, closing)

    /**
     * This is the generic form for kinds without their own constructor, such as 1 and 4. Unlike
     * the primary constructor it takes state fifth and kind last, and payload must be
     * Serializable.
     */
    constructor(
        flag: Boolean,
        payload: Serializable,
        extra: Any?,
        extra2: Any?,
        state: MutableState<*>,
        extra3: MutableState<*>,
        kind: Int
    ) : this(kind, flag, state, payload, extra, extra2, extra3)

    /**
     * Each branch casts fields back to the types its constructor stored, so a kind paired with the
     * wrong field types fails with ClassCastException at call time. Kind 4 returns a Boolean; the
     * other branches that complete return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (kind) {
            // Works out whether an artifact route or a detail route is on top, and passes both
            // answers with the marker to the cache.
            0 -> {
                val cache = payload as DetailCache
                var marker = extra as SessionMarker?
                val lifecycleState = extra2 as State<*>
                val backStackEntry = state as State<*>
                val otherLifecycleState = extra3 as State<*>
                val resumed = (lifecycleState.value as Lifecycle.State).isAtLeast(Lifecycle.State.RESUMED)
                // The marker survives only when flag is set and lifecycleState is RESUMED or
                // later. For example, flag true with STARTED still sends null to updateSession.
                if (!flag || !resumed) {
                    marker = null
                }

                // A null back-stack entry or destination gives a null route, which matches neither
                // artifact template.
                val route = (backStackEntry.value as NavBackStackEntry?)?.destination?.route
                // This is plain string equality, so these literals must match the registered route
                // patterns character for character.
                val onArtifactRoute =
                    route == "artifacts?sessionId={sessionId}&folderPath={folderPath}" ||
                        route == "artifact-detail?sessionId={sessionId}&artifactPath={artifactPath}&artifactName={artifactName}&artifactMtime={artifactMtime}&artifactSize={artifactSize}&artifactID={artifactID}&artifact_current_catalog={artifact_current_catalog}"

                val detailRoutes = listOf(
                    "detail?sessionId={sessionId}&draftId={draftId}&draftSource={draftSource}&draftProduct={draftProduct}&draftCandidates={draftCandidates}&draftCandidatePolicy={draftCandidatePolicy}&draftRealtimeVoice={draftRealtimeVoice}&draftPreferredDesktopType={draftPreferredDesktopType}&userMessageId={userMessageId}&legacyUserMessageId={legacyUserMessageId}&automationSource={automationSource}",
                    "qbot-task-detail?sessionId={sessionId}&botId={botId}&telemetryTaskId={telemetryTaskId}&telemetrySource={telemetrySource}"
                )

                val currentRoute = (backStackEntry.value as NavBackStackEntry?)?.destination?.route
                // This check uses otherLifecycleState, not lifecycleState: a detail route counts
                // only while that lifecycle is at least RESUMED.
                val onDetailRoute = currentRoute in detailRoutes &&
                    (otherLifecycleState.value as Lifecycle.State).isAtLeast(Lifecycle.State.RESUMED)

                cache.updateSession(marker, onArtifactRoute, onDetailRoute)
            }

            // Handles the end of a drag. With density 2.75 the threshold is 165 px (60 dp). An
            // offset above 165 calls onDismiss, one below -165 may request expansion, and anything
            // in between, or flag false, does nothing.
            1 -> {
                val dragOffset = payload as kotlin.jvm.internal.Ref.FloatRef
                val density = extra as PointerInputScope
                val onDismiss = extra2 as () -> Any?
                val expanded = state as State<*>
                val expandRequested = extra3 as MutableState<Boolean?>
                val threshold = ((density as PointerInputScope)).density * 60
                val negativeThreshold = -threshold
                if (flag && dragOffset.element > threshold) {
                    onDismiss.invoke()
                } else {
                    // Expansion is requested only while expanded reads false. This branch sets
                    // expandRequested to true and never back to false.
                    if (flag && dragOffset.element < negativeThreshold) {
                        val isExpanded = expanded.value as Boolean
                        if (!isExpanded) {
                            expandRequested.value = true
                        }
                    }
                }
            }

            2 -> {
                val tracker = payload as QbotHalfScreenTracker?
                val onClose = extra as () -> Any?
                val expanded = state as MutableState<*>
                val shown = extra2 as MutableState<*>
                val closing = extra3 as MutableState<*>
                // The close control is logged only when flag is set, the tracker exists, and the
                // states read not expanded, shown and not closing. onClose below runs in every
                // case.
                if (flag && !isExpanded(expanded) && isVisible(shown) && !isClosing(closing) && tracker != null) {
                    tracker.trackControl("close_button")
                }
                onClose.invoke()
            }

            4 -> {
                val consumed = payload as BooleanArray
                val controller = extra as SessionController
                val listState = extra2 as LazyListState
                val first = state as MutableState<Any?>
                val second = extra3 as MutableState<Any?>
                // The conditions short-circuit: a true consumed[0] skips every controller call,
                // and each of isReady, isLoading and isStreaming is consulted only while the
                // previous test passed.
                val ready = !consumed[0] && controller.isReady() && !controller.isLoading() && !controller.isStreaming()
                // isUnlocked is called with both states and the current layout only when flag and
                // ready are both true.
                val result = flag && ready && ConversationDetailScreen.isUnlocked(controller, first, second, listState.layoutInfo)
                // Returning here makes kind 4 the one branch whose result is a Boolean rather than
                // Unit.
                return result
            }

            // Keeps the row that was first on screen in place when the window is swapped, by
            // matching visible item keys against row ids.
            6 -> {
                val holder = payload as SessionHolder2
                val window = extra as ProjectAutomationWindow
                val listState = extra2 as LazyListState
                val previous = extra3 as ProjectAutomationWindow
                val offset = state as () -> Any?
                val items = window.rows
                // The new window is stored before the flag check, so it is saved even when no
                // re-anchoring happens.
                holder.session = window

                if (flag) {
                    val visible = listState.layoutInfo.visibleItemsInfo as Iterable<*>
                    // The anchor is the visible item whose index equals firstVisibleItemIndex. If
                    // none is found, the list is left alone.
                    val anchor = visible.firstOrNull {
                        (it as LazyListItemInfo).index == listState.firstVisibleItemIndex
                    } as LazyListItemInfo?

                    if (anchor != null) {
                        // If the anchor's key was not a row id in the previous window, nothing is
                        // scrolled.
                        val previousIndex = previous.rows.indexOfFirst { it.id == anchor.key }

                        if (previousIndex >= 0) {
                            // Maps each new row id to its index. If an id repeats, toMap keeps the
                            // later index.
                            val positions = items.mapIndexed { index, item -> item.id to index }.toMap()
                            // Takes the first visible item at or after the anchor whose key is
                            // still a row id, so a removed anchor falls back to the next surviving
                            // row. Keys that are not Strings never match.
                            val target = visible.firstOrNull {
                                val item = it as LazyListItemInfo
                                item.index >= anchor.index && positions.containsKey(item.key as? String)
                            } as LazyListItemInfo?

                            val key = target?.key
                            val position = positions[key as? String]
                            // Without a surviving key, the old index is reused, clamped to the new
                            // last index. For example, previous index 12 with 10 new rows gives 9.
                            val index = if (position != null) {
                                position
                            } else {
                                val last = items.lastIndex
                                if (previousIndex > last) last else previousIndex
                            }

                            // The offset function's value is added on top, so offset 2 and row 5
                            // give list index 7.
                            val scrollIndex = (offset.invoke() as Number).toInt() + index

                            // Scrolls only when the item or the index would change. Negating the
                            // item offset keeps the pixel position: an anchor at index 3 and
                            // offset -40 moved to index 7 is requested with scroll offset 40.
                            if (target?.key != anchor.key || scrollIndex != anchor.index) {
                                val reference = target ?: anchor
                                listState.requestScrollToItem(scrollIndex, -reference.offset)
                            }
                        }
                    }
                }
            }

            // Forwards to dispatchClick in the order file, items, selected, onSelect, onAction,
            // flag. Note that items sit in extra and selected in state.
            7 -> {
                val file = payload as DeliveredArtifactFile
                val onSelect = extra2 as (Any?) -> Any?

                val onAction = extra3 as (Any?) -> Any?
                val selected = state as List<*>
                val items = extra as List<*>

                dispatchClick(file, items, selected, onSelect, onAction, flag)
            }
            8 -> {
                val thread = payload as ConversationThread?
                val group = extra as AutomationTaskConversationGroup
                val onApprove = extra2 as Function3<Any?, Any?, Any?, Any?>?

                val onOpen = extra3 as ((Any?, Any?) -> Any?)?
                val value = (state as MutableState<*>).value as IntRect?

                if (thread != null && value != null) {
                    // The approve path needs flag, more than one visible task and a non-null
                    // onApprove, and passes the automation id. Otherwise onOpen is used if
                    // present, so a total of 1 goes to onOpen even when flag is true.
                    if (flag && group.visible.total > 1L && onApprove != null) {
                        onApprove.invoke(thread, value, group.task.automationId)
                    } else if (onOpen != null) {
                        onOpen.invoke(thread, value)
                    }
                }
            }

            3, 5 -> throw IllegalStateException("ActionInvoker: no kind $kind") // these kinds wait on classes no built file holds; they stand in ActionInvoker_uncalled.kt
            else -> {
                val context = payload as Context
                val dateTime = extra as ZonedDateTime
                val zone = extra2 as ZoneId
                val onDateSet = extra3 as (Instant) -> Unit
                val plan = state as AutomationPlan

                // The listener keeps the original date-time, zone, flag, callback and plan. The
                // dialog supplies only year, month and day.
                val listener = DateTimeSetListener(dateTime, zone, flag, onDateSet, plan)

                // java.time months run from 1 to 12 but DatePickerDialog counts from 0, hence
                // monthValue - 1. For example, March (3) is passed as 2.
                val dialog = DatePickerDialog(
                    context,
                    listener,
                    dateTime.year,
                    dateTime.monthValue - 1,
                    dateTime.dayOfMonth
                )

                val datePicker = dialog.datePicker
                val now = Instant.now()

                val seconds = now.epochSecond
                // floorDiv rounds down even for negative seconds. For example, 10:15:42 becomes
                // 10:15:00, and the next lines give 10:16:00.
                val minutes = Math.floorDiv(seconds, 60L)
                val minuteStart = minutes * 60

                val truncated = Instant.ofEpochSecond(minuteStart)
                val nextMinute = truncated.plusSeconds(60L)

                val minDate = nextMinute.toEpochMilli()

                // minDate takes epoch milliseconds; days before the day of the next whole minute
                // cannot be picked.
                datePicker.minDate = minDate
                dialog.show()
            }
        }

        // Every completed branch other than kind 4 returns Unit here.
        return Unit
    }

    /** The sheet's expanded flag, as kind 2 reads it (a Boolean state). */
    private fun isExpanded(expanded: MutableState<*>): Boolean = expanded.value as Boolean

    /** Whether the sheet is shown, as kind 2 reads it (a Boolean state). */
    private fun isVisible(shown: MutableState<*>): Boolean = shown.value as Boolean

    /** Whether the sheet is already closing, as kind 2 reads it (a Boolean state). */
    private fun isClosing(closing: MutableState<*>): Boolean = closing.value as Boolean
}
