// Kinds of ActionInvoker that wait on classes or members no built file holds (the built class keeps kinds 7 (back) and else).
// Kinds 1 (t_2 is Ref.FloatRef, names.tsv) and 4 (shouldAutoScroll is ConversationDetailScreen.isUnlocked) went back.
// Kinds 2 (reportClose is QbotHalfScreenTracker.trackControl) and 6 (the LazyList fields by their library names; the window's items/getKey/current are rows/id/session) went back.
// Kind 0 (`.b?.g` is destination.route; updateSession written in DetailCache from this caller) went back.
// Kind 8 (group.stats.count is visible.total, task.id is the written task's automationId) went back.
// Out of the build; moved verbatim.
package app.ui3

import app.automation.AutomationPlan
import app.automation.AutomationTaskConversationGroup
import app.automation.DateTimeSetListener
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
class ActionInvokerUncalledKinds private constructor(
    val kind: Int,
    val flag: Boolean,
    val state: Any?,
    val payload: Any?,
    val extra: Any?,
    val extra2: Any?,
    val extra3: Any?
) : () -> Any {

    constructor(
        thread: ConversationThread?,
        flag: Boolean,
        group: AutomationTaskConversationGroup,
        onApprove: Function3<Any?, Any?, Any?, Any?>?,
        onOpen: ((Any?, Any?) -> Any?)?,
        selection: MutableState<*>
    ) : this(8, flag, selection, thread, group, onApprove, onOpen)

    constructor(
        file: DeliveredArtifactFile,
        items: List<*>,
        selected: List<*>,
        onSelect: (Any?) -> Any?,
        onAction: (Any?) -> Any?,
        flag: Boolean
    ) : this(7, flag, selected, file, items, onSelect, onAction)

    constructor(
        context: Context,
        dateTime: ZonedDateTime,
        zone: ZoneId,
        flag: Boolean,
        onDateSet: (Any?) -> Any?,
        plan: AutomationPlan
    ) : this(9, flag, plan, context, dateTime, zone, onDateSet)

    /**
     * Kind 5 puts permissionRequested in state, where it must hold a Boolean. context, recorder,
     * onResult and viewModel fill payload, extra, extra2 and extra3.
     */
    constructor(
        context: Context,
        recorder: VoiceRecordingController,
        permissionRequested: MutableState<*>,
        onResult: (Any?) -> Any?,
        viewModel: ChatViewModel,
        flag: Boolean
    ) : this(5, flag, permissionRequested, context, recorder, onResult, viewModel)

    constructor(
        cache: DetailCache,
        marker: SessionMarker?,
        flag: Boolean,
        lifecycleState: MutableState<*>,
        backStackEntry: MutableState<*>,
        otherLifecycleState: MutableState<*>
    ) : this(0, flag, backStackEntry, cache, marker, lifecycleState, otherLifecycleState)

    constructor(
        holder: SessionHolder2,
        window: ProjectAutomationWindow,
        flag: Boolean,
        listState: LazyListState,
        previous: ProjectAutomationWindow,
        offset: () -> Any?
    ) : this(6, flag, offset, holder, window, listState, previous)

    /**
     * Kind 3 puts the cursor holder in state, where it must hold a non-null String when invoked.
     * owner, pages, cursor and ids fill payload, extra, extra2 and extra3.
     */
    constructor(
        flag: Boolean,
        owner: ArtifactOwner,
        pages: List<*>,
        cursor: String,
        ids: Set<*>,
        nextCursor: kotlin.jvm.internal.Ref.ObjectRef<Any?>
    ) : this(3, flag, nextCursor, owner, pages, cursor, ids)

    constructor(
        flag: Boolean,
        tracker: QbotHalfScreenTracker?,
        onClose: () -> Any?,
        expanded: MutableState<*>,
        shown: MutableState<*>,
        closing: MutableState<*>
    ) : this(2, flag, expanded, tracker, onClose, shown, closing)

    /**
     * This generic form takes the kind explicitly, with state as the fifth argument and kind last.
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
     * Only kinds 3 and 5 have branches here. Any other kind returns Unit without doing anything.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (kind) {
            // Merges fetched artifact pages into the owner's state. When flag is true, the
            // existing list is dropped and replaced.
            3 -> {
                val owner = payload as ArtifactOwner
                val pages = extra as List<QbotArtifactPage>
                val cursor = extra2 as String
                val ids = extra3 as Set<String>
                val nextCursor = state as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                val reset = flag
                val current: List<QbotArtifact> = if (reset) {
                    emptyList()
                } else {
                    (owner.state.value as ArtifactState).artifacts
                }

                // Flattens every page's artifacts in page order.
                val loaded = ArrayList<QbotArtifact>()
                val iterator = pages.iterator()
                while (iterator.hasNext()) {
                    val page = iterator.next()
                    loaded.addAll(page.artifacts)
                }

                val merged = current + loaded
                // associateBy keeps the last artifact for each id, at the position where that id
                // first appeared. For example, current [A1, B] with loaded [A2, C] yields A2, B,
                // C.
                val byId = merged.associateBy { it.id }

                val artifacts = Wb.r_2.p1(400, byId.values.toList())

                // An empty cursor makes the first page the current one; pages.first() throws if
                // pages is empty.
                if (cursor.length == 0) {
                    owner.currentPage = pages.first() as QbotArtifactPage
                }

                // A reset takes the number of pages fetched. Otherwise the count grows by one up
                // to 20, so 19 becomes 20 and 20 stays 20.
                val pageCount = if (reset) {
                    pages.size
                } else {
                    val next = owner.pageCount + 1
                    if (next > 20) 20 else next
                }
                owner.pageCount = pageCount

                val knownIds = owner.knownIds

                // The known ids are replaced, not merged, on each call.
                knownIds.clear()
                knownIds.addAll(Wb.r_2.p1(32, ids.toList()))
                // nextCursor.element must be a non-null String, or the cast throws before any
                // state is published.
                owner.nextCursor = nextCursor.element as String

                val target = owner.mutableState
                // copy keeps the other fields of the current state. hasMore is true only for a
                // non-empty next cursor, so an empty cursor sets it false.
                val updated = (owner.state.value as ArtifactState).copy(
                    artifacts = artifacts,
                    isLoading = false,
                    hasMore = (nextCursor.element as CharSequence).length > 0
                )
                // The new state is written last, after every owner field above has been set.
                target.value = updated
            }

            // Starts recording when RECORD_AUDIO is granted; otherwise it sets the permission flag
            // instead.
            5 -> {
                val context = payload as Context
                val recorder = extra as VoiceRecordingController
                val permissionRequested = state as MutableState<Boolean>
                val onResult = extra2 as (Any?) -> Any?
                val viewModel = extra3 as ChatViewModel

                // checkSelfPermission returns PERMISSION_GRANTED, which is 0, when the app holds
                // the permission.
                val granted = ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.RECORD_AUDIO"
                ) == 0

                if (granted) {
                    // onResult, the view model and flag are wrapped in a DeferredAction for
                    // startRecording, whose return value becomes invoke's result.
                    val action = DeferredAction(onResult, viewModel, flag, 7)
                    val started = recorder.startRecording(false, action)
                    return started
                }

                // This path only sets the flag and returns false; it does not ask for the
                // permission itself.
                permissionRequested.value = true
                return false
            }

        }

        // Reached by kind 3 and by any kind without a branch.
        return Unit
    }
}
