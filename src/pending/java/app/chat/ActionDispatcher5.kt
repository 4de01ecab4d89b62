package app.chat

import androidx.lifecycle.viewModelScope
import app.collections.CollectionFormatting
import app.coroutines.Coroutines
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.environments.EnvironmentChecks
import kotlin.jvm.functions.Function1
import app.geometry.ComposeNode
import app.model.AvailableModel
import app.model.ConversationThread
import app.model.SessionScope
import app.voice4.RealtimeVoiceSession
import kotlin.jvm.internal.FunctionReference

/** Bound function reference whose [invoke] picks its target by [dispatchIndex]. */
class ActionDispatcher5(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val dispatchIndex: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function1 {

    /**
     * Binds to branch 16, the grouped status-section load-more handler.
     */
    constructor(receiver: Any?) : this(
        1,
        receiver,
        ChatViewModel::class.java,
        "loadMoreStatusSection",
        "loadMoreStatusSection(Lcom/alnevio/mobile/features/sessions/HomeStatusSection;)V",
        0,
        16,
    )

    /**
     * Binds to branch 6, which converts a packed position into the parent's coordinates.
     */
    constructor(rj: NestedScrollHelper) : this(
        1,
        rj,
        NestedScrollHelper::class.java,
        "toRoot",
        "toRoot-MK-Hz9U(J)J",
        0,
        6,
    )

    /**
     * Binds to branch 18, the thread-visibility check.
     */
    constructor(ix1: ChatViewModel) : this(
        1,
        ix1,
        ChatViewModel::class.java,
        "isThreadVisibleInLists",
        "isThreadVisibleInLists(Lcom/alnevio/mobile/domain/entities/ConversationThread;)Z",
        0,
        18,
    )

    /**
     * A single branch on dispatchIndex serves every bound reference of this class, so each index
     * fixes both the receiver type and the argument type it casts to; a mismatched pair fails with
     * a ClassCastException at the cast.
     */
    override fun invoke(p1: Any?): Any? = when (dispatchIndex) {
        6, 8 -> {
            val pos = (p1 as ComposeNode).packedValue
            ComposeNode((receiver as NestedScrollHelper).convertToParent(pos))
        }
        16 -> {
            val section = p1 as HomeStatusSection
            val viewModel = receiver as ChatViewModel
            // Nothing happens while the view model is paused or detached, not even the skip log.
            if (!viewModel.isPaused() && !viewModel.detached) {
                val state = (viewModel.sectionStates.value as GroupedListState).sections.firstOrNull { it.section == section }
                // A load starts only when the section has more items and no load is running; the
                // else branch logs which of those two reasons blocked it.
                if (state != null && state.hasMore && !state.loadingMore) {
                    val s = viewModel.scopeState.value as SessionScope
                    // When the scope does not target a single environment, nothing is logged or
                    // launched.
                    if (EnvironmentChecks.isTargetingSingleEnvironment(s)) {
                        val offset = state.nextOffset
                        val sectionName = section.name
                        val label = ChatViewModel.scopeLabel(s)
                        val statuses = CollectionFormatting.joinToString(section.statuses, ",", null, null, null, 62)
                        AppLogger.log(
                            LogLevel.INFO,
                            "Vireo.State",
                            "task_list_grouped_loadmore_started section=$sectionName scope=$label offset=$offset statuses=$statuses",
                            null,
                        )
                        // The section is marked as loading before the job starts, so a repeated
                        // trigger is rejected by the loadingMore check.
                        viewModel.sendSectionAction(section, "load_more_started", SectionStateUpdate(6))
                        // Any earlier job for the same section is cancelled first, so one section
                        // never has two loads that race to write its results.
                        viewModel.loadMoreJobs[section]?.cancel(null)
                        viewModel.loadMoreJobs[section] = Coroutines.launch(
                            viewModel.viewModelScope,
                            null,
                            null,
                            ListRefreshAction(viewModel, s, section, offset, null),
                            3,
                        )
                    }
                } else if (state != null) {
                    val sectionName = section.name
                    val reason = if (!state.hasMore) "has_more=false" else "already_loading"
                    val size = state.rendered.size
                    val offset = state.nextOffset
                    AppLogger.log(
                        LogLevel.INFO,
                        "Vireo.State",
                        "task_list_grouped_loadmore_skipped section=$sectionName reason=$reason rendered=$size next_offset=$offset",
                        null,
                    )
                }
            }
            Unit
        }
        18 -> (receiver as ChatViewModel).isThreadVisibleInLists(p1 as ConversationThread)
        26 -> {
            (receiver as RealtimeVoiceSession).selectModel(p1 as AvailableModel)
            Unit
        }
        else -> (receiver as SessionController).dispatchEvent(p1 as String)
    }
}
