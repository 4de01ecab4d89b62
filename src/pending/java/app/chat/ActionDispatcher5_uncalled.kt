// Indices of the ActionDispatcher5 bag (app/chat/ActionDispatcher5.kt) that no file constructs or reads (R8 merged
// these bound references of the selection, localization, environment, artifact, automation and realtime-voice
// code); moved here line for line, out of the build (listed in repeats.txt), with the three bound constructors (16,
// 6, 18) that no file calls. Index 26 (the realtime voice composer's model selection) and the default stay.
// Indices 2, 3, 10, 14, 15/24, 19, 27 and 28 compile in the class now and went back into it, line for line (built by nothing).
// Index 25 went back too (RealtimeVoiceController.hostSelector no longer private).
// Indices 18 (with its bound constructor; isThreadVisible) and 20 (Coroutines.launch read as
// scope.launch, names.tsv) went back too.
// Index 22 went back (VoiceManagerHolder.instance read as its owner, names.tsv).
// Indices 4/5 (the catalog's fetch) and 11-13 (the artifact loader's wait) went back: bound suspend
// references whose argument is the continuation, called through a cast reference as BoundMethodReference does), and 23
// (the capture watchdog's timeout: ServiceHolder's one field, service, is its instance).
package app.chat

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.async.Resumable
import app.audio.AudioAvailability
import app.audio.AudioEngineHealthSnapshot
import app.audio.AudioPipeline
import app.automation.AutomationDraft
import app.automation.AutomationViewModel2
import app.collections.CollectionFormatting
import app.coroutines.Coroutines
import app.coroutines.IllegalStateFailure
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.environments.EnvironmentChecks
import kotlin.jvm.functions.Function1
import app.geometry.ComposeNode
import app.layout.CompletionIssue
import app.layout.IssueFilter
import app.cytalio.ColumnLists
import app.model.Approval
import app.model.AskUserPrompt
import app.model.AvailableModel
import app.model.ConversationThread
import app.model.RemoteSessionQuery
import app.model.ScopeNone
import app.model.ScopeStateOverride
import app.model.SessionScope
import app.model.SessionSort
import app.model.WorkspaceNameMapper
import app.realtime.VoiceConfig
import app.scopes.ScopeUtils
import app.session3.VoiceInputSession
import app.ui.unit.PixelSize
import app.voice4.RealtimeVoiceSession
import app.voice4.ServiceHolder
import app.voice4.RealtimeVoiceConversationState
import app.voice4.VoiceManagerHolder
import app.voice4.VoicePromptKind
import app.voice4.VoiceSessionRestarter
import kotlin.jvm.internal.FunctionReference
import voice.overlay.RealtimeVoiceController

// The bound constructors of indices 16, 6 and 18 (no file calls them).
class ActionDispatcher5UncalledConstructors(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    dispatchIndex: Int,
) {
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

}

class ActionDispatcher5Uncalled(
    val receiver: Any?,
    val dispatchIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (dispatchIndex) {
        0 -> {
            val s = p1 as CompletionIssue
            val target = receiver as SessionUiState
            // localToRoot is given 0L, so the anchor records where the node's own origin lands in
            // root coordinates.
            target.anchorPosition.value = ComposeNode(s.localToRoot(0L))
            Unit
        }
        1 -> {
            val p = (p1 as ComposeNode).packedValue
            val doc = (receiver as SelectionCopyController).document.items
            // Matches only items that have non-empty text and an issue that is attached and whose
            // filter accepts the position; an empty document yields false.
            doc.any { item ->
                item.text.text.isNotEmpty() && item.issue()?.let { it.isAttached() && IssueFilter.forIssue(it).matches(p) } == true
            }
        }
        7 -> {
            val pos = (p1 as ComposeNode).packedValue
            val nestedScrollHelper = receiver as NestedScrollHelper
            // Each entry is tested against the position after it has been converted to the
            // parent's coordinates; with no entries the result is false.
            nestedScrollHelper.entries.values.any { viewState ->
                viewState.matches(nestedScrollHelper.convertToParent(pos))
            }
        }
        9 -> {
            val s = p1 as CompletionIssue
            val target = receiver as SessionUiState
            // Position and size are written one after the other, so a reader between the two
            // writes can see a new position with the old size.
            target.position.value = ComposeNode(s.localToRoot(0L))
            target.size.value = PixelSize(s.size)
            Unit
        }
        17 -> {
            val key = p1 as ChatItem2
            val viewModel = receiver as ChatViewModel
            if (!viewModel.isPaused() && !viewModel.detached) {
                val projectListState = viewModel.projectListState.value as ProjectListState
                val s = viewModel.scopeState.value as SessionScope
                // Sections are matched by the string form of their key rather than by equality.
                val state = projectListState.sections.find { it.key.toString() == key.toString() }
                if (state != null) {
                    val visibleThreadIDs = state.orderedSessionIDs
                    // Pagination runs only under project sort, and only while the list was built
                    // for the current scope.
                    if (viewModel.sortState.value == SessionSort.PROJECT && projectListState.scope == s &&
                        EnvironmentChecks.isTargetingSingleEnvironment(s) && state.hasMore && !state.isLoadingMore) {
                        // The offset is the number of session IDs already shown and the page size
                        // is 10. An unrecognised key type throws instead of building a query.
                        val query = when (key) {
                            CloudGroupKey -> RemoteSessionQuery(
                                ScopeStateOverride,
                                SessionSort.PROJECT,
                                visibleThreadIDs.size,
                                10,
                                null,
                                null,
                                false,
                                null,
                                null,
                                ScopeUtils.hasDeviceGroupingScope(s),
                                false,
                                null,
                                14308,
                            )
                            is ProjectKey -> RemoteSessionQuery(
                                s,
                                SessionSort.PROJECT,
                                visibleThreadIDs.size,
                                10,
                                null,
                                ColumnLists.toSingletonList(key.projectName),
                                s == ScopeNone,
                                null,
                                null,
                                false,
                                false,
                                null,
                                16164,
                            )
                            is LogicalKey -> RemoteSessionQuery(
                                s,
                                SessionSort.PROJECT,
                                visibleThreadIDs.size,
                                10,
                                null,
                                null,
                                false,
                                key.opaqueKey,
                                null,
                                ScopeUtils.hasDeviceGroupingScope(s),
                                false,
                                key.extra,
                                5860,
                            )
                            else -> throw IllegalStateFailure()
                        }
                        viewModel.trackEvent(if (key == CloudGroupKey) "cloud_section_pagination" else "project_section_pagination")
                        // The section is marked as loading before the job starts, so a repeated
                        // trigger is rejected by the isLoadingMore check.
                        viewModel.dispatchSection(key, ActionHandler2(15, projectListState))
                        // Jobs are keyed by the key's string form, which is the same form used
                        // above to find the section.
                        viewModel.projectLoadJobs[key.toString()]?.cancel(null)
                        viewModel.projectLoadJobs[key.toString()] = Coroutines.launch(
                            viewModel.viewModelScope,
                            null,
                            null,
                            RefreshListCoroutine(viewModel, query, s, key, null),
                            3,
                        )
                    }
                }
            }
            Unit
        }
        21 -> {
            val active = p1 as Boolean
            val session = receiver as RealtimeVoiceSession
            // A repeated value does nothing, so the next turn is not scheduled twice.
            if (session.pendingInteraction != active) {
                session.pendingInteraction = active
                // Capture stays on while an interaction is pending or while the conversation is
                // muted.
                val captureActive = active || session.stateFlow.value.isMuted
                val pipeline = session.audioEngine.pipeline as AudioPipeline
                if (pipeline.continuousCapture != captureActive) {
                    pipeline.continuousCapture = captureActive
                    // The generation is bumped only on a real change, so listeners reconfigure
                    // only when capture actually toggles.
                    pipeline.configGeneration.incrementAndGet()
                } else {
                    pipeline.configGeneration.get()
                }
                AppLogger.log(LogLevel.INFO, "Vireo.Voice", "realtime_voice_pending_interaction_active active=$active", null)
                // The next turn is scheduled only once the pending interaction ends.
                if (!active) {
                    session.scheduleNextTurn()
                }
            }
            Unit
        }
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
        else -> Unit
    }
}
