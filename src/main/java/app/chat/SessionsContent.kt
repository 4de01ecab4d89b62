/*
 * Renders the body of a sessions screen as a box-scoped Compose lambda: an optional project chip
 * row sits above a weighted box that shows one of three session lists and, stacked over that list,
 * at most one status overlay. The class holds every input as a constructor field and is itself a
 * three-argument function, so it can be passed wherever a composable lambda taking scope, composer
 * and changed flags is expected; invoke forwards to Content. Content first remembers the callbacks
 * and render-tracking modifiers that all modes share. It then picks the project, status or
 * fallback list from groupingState, builds that mode's state and action bundles, draws the list,
 * and walks an ordered if-chain to choose the overlay. Callbacks are cached in composer slots and
 * rebuilt only when the objects they capture change. Each branch sits in its own replace group, so
 * switching modes or overlays swaps that region's slots instead of reusing them.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import android.view.View
import app.actions.ViewModelAction
import app.common.ActionCallback
import app.components.PlaceholderContent
import app.components.SelectionCallback
import app.model.SessionSort
import app.telemetry.LoadState2
import app.telemetry.LoadResult as RenderOutcome
import app.ui.ScreenContext
import app.ui.ScreenContextLocal
import java.time.Instant
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.unit.dp
import app.chat.BoundMethodReference as BinaryViewModelRef
import app.chat.ActionDispatcher3 as ViewModelRef
import app.chat.DateTaskListPinnedState as DateListState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column

/**
 * Every input the body needs is held as a plain field, fixed when the instance is built.
 * MutableState and State fields are read through .value inside Content and cast to the type each
 * branch expects, so a value of another type fails with a ClassCastException during composition.
 * Several state fields, including refreshState, expandedKeysState and sectionState, also serve as
 * remember keys. Replacing the state object itself, not only its value, therefore rebuilds the
 * callbacks that captured it.
 */
internal class SessionsContent(
    val refreshState: MutableState<*>,
    val view: View,
    val viewModel: ChatViewModel,
    val onRefresh: Function1<*, *>,
    val renderTime: Long,
    val action: LayoutDensity?,
    val loadState: State<*>,
    val showBanner: Boolean,
    val isEmpty: Boolean,
    val canLoadMore: Boolean,
    val isSelectionMode: Boolean,
    val onSelect: Boolean,
    val isCollapsed: Function1<*, *>,
    val isExpanded: Boolean,
    val sectionData: Tag?,
    val isRemote: Boolean,
    val sectionState: MutableState<*>,
    val listState: MutableState<*>,
    val selectionState: MutableState<*>,
    val showProjectList: Boolean,
    val projectSections: List<*>,
    val projectsState: MutableState<*>,
    val isSearching: Boolean,
    val filterState: ProjectAutomationWindow?,
    val sections: List<*>,
    val sessionGroups: PinnedListState,
    val listConfig: AutomationHomeSection,
    val isTrial: Boolean,
    val expandedKeysState: MutableState<*>,
    val onEnvironmentRetry: Function1<*, *>,
    val onItemClick: Function2<*, *, *>,
    val timestamp: Instant,
    val scrollState: LazyListState,
    val errorInfo: ErrorMessage?,
    val showEmptyState: Boolean,
    val showLoading: Boolean,
    val showError: Boolean,
    val showRetry: Boolean,
    val showSpinner: Boolean,
    val isOffline: Boolean,
    val statusState: GroupedListState<*>,
    val supportsPaging: Boolean,
    val items: List<*>,
    val selectedIds: Set<*>,
    val maxCount: Int,
    val groupingState: MutableState<*>,
    val projectSectionsState: MutableState<*>,
    val visibleProjectsState: MutableState<*>,
    val sessionSelectionState: MutableState<*>,
    val noticeState: MutableState<*>,
    val dateListState: MutableState<*>
) : Function3<Any?, Any?, Any?, Any?> {

    // The body is a composable run through a composable lambda, which the Java wrapper's
    // rememberComposableLambda calls as a Function3 of (scope, composer, changed).
    private val body: @Composable (BoxScope) -> Unit = { Content(it, 0) }

    // All three arguments pass through unchanged, and whatever the body returns is returned as is.
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? =
        (body as Function3<Any?, Any?, Any?, Any?>).invoke(scopeArg, composerArg, changedArg)

    // Reads the scope, composer and changed flags, then either skips the whole group or rebuilds
    // the screen. Every group it starts is ended on the same path. The order of groups and
    // remembered slots must stay the same from one pass to the next, because the composer matches
    // slots by position within each group.
    @Composable
    fun Content(scopeArg: Any?, changedArg: Any?) {
        val scope = scopeArg as BoxScope
        val composer = currentComposer
        val changed = (changedArg as Number).toInt()
        // This same flags value is handed to the placeholder lambda at every overlay branch that
        // shows it.
        val changedFlags: Int = 6
        // Skips only when bit 0x10 of changed is set, bit 0x01 is clear and the composer reports
        // it may skip. For example, changed 16 gives 16 and 0x11 = 16, which can skip; 17 gives 17
        // and always runs; 0 gives 0 and always runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This is the remember pattern used throughout. Open a replace group, ask whether any
            // captured input changed, and read the slot. A new callback is built only when an
            // input changed or the slot is still Composer.Empty on first composition; otherwise
            // the cached instance is reused, so children see an equal callback and can skip.
            composer.startReplaceGroup(1583705311)
            // composer.changed compares by equality, while changedInstance compares by identity.
            // The view callback is therefore rebuilt when either the refresh state or the view
            // object differs from the last pass.
            val selectionChanged = composer.changed(refreshState)
            val viewChanged = selectionChanged or composer.changedInstance(view)
            var viewActionSlot = composer.rememberedValue()
            // Composer.Empty marks a slot that has never been written, which is how each block
            // below detects the first composition.
            val emptySlot = Composer.Empty
            if (viewChanged || viewActionSlot === emptySlot) {
                viewActionSlot = ViewAction(view, refreshState, 1)
                composer.updateRememberedValue(viewActionSlot)
            }
            val onViewAction = viewActionSlot as Function2<*, *, *>
            composer.endReplaceGroup()
            // The screen context comes from a composition local, so the refresh callback is tied
            // to whatever ScreenContext the nearest provider supplies; a different provided value
            // rebuilds it.
            val screenContext = composer.consume(ScreenContextLocal.local) as ScreenContext
            composer.startReplaceGroup(1583719614)
            val contextChanged = composer.changedInstance(viewModel) or composer.changedInstance(screenContext)
            // Rebuilt when the view model, the screen context or the onRefresh function changes.
            // onRefresh is compared by equality, so a caller passing a new lambda instance every
            // pass rebuilds this callback every pass.
            val refreshChanged = contextChanged or composer.changed(onRefresh)
            var refreshSlot = composer.rememberedValue()
            if (refreshChanged || refreshSlot === emptySlot) {
                refreshSlot = ActionCallback(viewModel, screenContext, onRefresh, 28)
                composer.updateRememberedValue(refreshSlot)
            }
            val onRefreshAction = refreshSlot as Function1<*, *>
            composer.endReplaceGroup()
            val screenLocal = SessionsScreen.screenLocal

            // Render telemetry modifiers for the failed, item and empty list outcomes.
            val failedState = loadState.value as LoadState2
            // Reading loadState.value during composition subscribes this scope to it, so a new
            // load state recomposes Content. The three tracking blocks differ only in the outcome
            // passed to renderTracking and the last constructor argument of the report reference.
            // Each keeps its own remembered reference.
            composer.startReplaceGroup(1583735630)
            val failedReportChanged = composer.changedInstance(viewModel)
            var failedReportSlot = composer.rememberedValue()
            if (failedReportChanged || failedReportSlot === emptySlot) {
                // This is a two-argument bound reference to reportTaskListRendered on the view
                // model, rebuilt only when the view model instance changes.
                failedReportSlot = BinaryViewModelRef(
                    2, viewModel, ChatViewModel::class.java, "reportTaskListRendered",
                    "reportTaskListRendered(Lcom/alnevio/mobile/app/telemetry/TaskListRenderSnapshot;J)V", 0, 14
                )
                composer.updateRememberedValue(failedReportSlot)
            }
            composer.endReplaceGroup()
            // The failed-outcome modifier is later passed only to the errorView and errorPane
            // calls in the overlay chains.
            val failedModifier = SessionsScreen.renderTracking(
                failedState, RenderOutcome.FAILED, renderTime, failedReportSlot as Function2<*, *, *>
            )
            val itemState = loadState.value as LoadState2
            composer.startReplaceGroup(1583746670)
            val itemReportChanged = composer.changedInstance(viewModel)
            var itemReportSlot = composer.rememberedValue()
            if (itemReportChanged || itemReportSlot === emptySlot) {
                itemReportSlot = BinaryViewModelRef(
                    2, viewModel, ChatViewModel::class.java, "reportTaskListRendered",
                    "reportTaskListRendered(Lcom/alnevio/mobile/app/telemetry/TaskListRenderSnapshot;J)V", 0, 15
                )
                composer.updateRememberedValue(itemReportSlot)
            }
            composer.endReplaceGroup()
            // The item-outcome modifier goes to each of the three list composables: projectList,
            // statusList and dateList.
            val itemModifier = SessionsScreen.renderTracking(
                itemState, RenderOutcome.ITEM, renderTime, itemReportSlot as Function2<*, *, *>
            )
            val emptyState = loadState.value as LoadState2
            composer.startReplaceGroup(1583757774)
            val emptyReportChanged = composer.changedInstance(viewModel)
            var emptyReportSlot = composer.rememberedValue()
            if (emptyReportChanged || emptyReportSlot === emptySlot) {
                emptyReportSlot = BinaryViewModelRef(
                    2, viewModel, ChatViewModel::class.java, "reportTaskListRendered",
                    "reportTaskListRendered(Lcom/alnevio/mobile/app/telemetry/TaskListRenderSnapshot;J)V", 0, 13
                )
                composer.updateRememberedValue(emptyReportSlot)
            }
            composer.endReplaceGroup()
            // The empty-outcome modifier is shared by the placeholder, the skeleton list and the
            // notice views.
            val emptyModifier = SessionsScreen.renderTracking(
                emptyState, RenderOutcome.EMPTY, renderTime, emptyReportSlot as Function2<*, *, *>
            )

            // The banner action survives only when showBanner is true. With showBanner false and a
            // non-null action, bannerAction is null and the banner overlay branch is skipped,
            // while the placeholder still receives action through its own parameter.
            val bannerAction = if (showBanner) action else null
            // Built on every pass from the current field values and not remembered, so the lambda
            // wrapper below receives a fresh block each time.
            val placeholder = PlaceholderContent(
                isEmpty, canLoadMore, emptyModifier, bannerAction, isSelectionMode, onSelect, action, viewModel,
                isCollapsed, isExpanded, sectionData, isRemote, sectionState, listState, selectionState
            )
            // rememberComposableLambda keeps one lambda object at this key across passes and swaps
            // in the new placeholder block. All three list modes can therefore invoke the same
            // placeholderContent instance.
            val placeholderContent = rememberComposableLambda(-1304796983, true, placeholder)
            // The Modifier companion is reused as the base for the fill and padding modifiers
            // below.
            val modifierCompanion = Modifier
            val columnModifier = modifierCompanion.fillMaxSize(1.0F)
            // The primary and secondary groups and the status error are read once here, before the
            // column. They feed the project and status emptiness checks and the status error
            // overlay.
            val secondarySessions = sessionGroups.secondary
            val primarySessions = sessionGroups.primary
            val statusError = statusState.error

            // Column: optional chip row above a weighted box holding the grouped list.
            Column(columnModifier, Arrangement.Top, Alignment.Start) {
            // This group is always opened, whether or not the chip row is shown, so the slots that
            // follow sit at the same positions in both cases.
            composer.startReplaceGroup(-429293279)
            if (showProjectList) {
                composer.startReplaceGroup(-429283788)
                var chipActionSlot = composer.rememberedValue()
                // There are no change keys here: the chip callback is built once when the slot is
                // empty and reused on every later pass while the chip row stays shown.
                if (chipActionSlot === emptySlot) {
                    chipActionSlot = StateAction(projectsState, 18)
                    composer.updateRememberedValue(chipActionSlot)
                }
                val onChipAction = chipActionSlot as Function0<*>
                composer.endReplaceGroup()
                // Adds 12 dp of top padding between whatever is above and the chip row.
                val chipModifier = modifierCompanion.padding(top = 12.dp)
                SessionChips.chipRow(projectSections, onChipAction, chipModifier)
            }
            composer.endReplaceGroup()
            // Mirrors the rule that a layout weight must be greater than zero; the constant 1.0F
            // passed below satisfies it.
            if (!(1.0F > 0.0F)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill true makes the box take all the height the column has left after
            // the chip row. Box children are drawn in order, so the overlay chosen after each list
            // is stacked over that list.
            Box(Modifier.weight(1.0F, true), Alignment.TopStart, false) {

            // The mode is chosen from groupingState. PROJECT and STATUS get their own lists, and
            // every other SessionSort value falls through to the date-based list in the final
            // branch.
            if ((groupingState.value as SessionSort) == SessionSort.PROJECT) {
                // Each mode has its own group key, so switching modes discards the previous mode's
                // remembered callbacks instead of reusing them at the same slot positions.
                composer.startReplaceGroup(-214308526)
                // hasContent is true unless all of these hold: not searching; the filter hides, or
                // sections is empty when there is no filter; and both the primary and secondary
                // groups are empty. Only then are the project sections inspected.
                val hasContent = if (!isSearching &&
                    (if (filterState != null) !filterState.shouldShow else sections.isEmpty()) &&
                    primarySessions.isEmpty() && secondarySessions.isEmpty()
                ) {
                    (projectSectionsState.value as ProjectSectionsState).sections.any {
                        // A section counts as content when it has sessions or children, or is
                        // still loading. For example, a section with both lists empty and
                        // isLoading true yields true, so the no-content overlays stay hidden while
                        // it loads.
                        !(it.sessions.isEmpty() && it.children.isEmpty() && !it.isLoading)
                    }
                } else {
                    true
                }
                // The top-level project error wins; otherwise the first section that carries an
                // error is used. This value only selects the error overlay when there is no
                // content.
                val firstError = (projectSectionsState.value as ProjectSectionsState).error
                    ?: (projectSectionsState.value as ProjectSectionsState).sections.firstNotNullOfOrNull { it.error }
                // Only section-level errors go into the list state, so a top-level error alone
                // does not reach the project list.
                val sectionError =
                    (projectSectionsState.value as ProjectSectionsState).sections.firstNotNullOfOrNull { it.error }
                // Each .value read here subscribes Content to that state, so changes to expanded
                // keys, visible projects or project sections recompose the list.
                val projectListState = ProjectListState(
                    listConfig,
                    expandedKeysState.value as Set<*>,
                    sessionGroups.primary,
                    sessionGroups.secondary,
                    sessionGroups.tertiary,
                    isTrial,
                    (projectSectionsState.value as ProjectSectionsState).sections,
                    visibleProjectsState.value as List<*>,
                    (projectSectionsState.value as ProjectSectionsState).isRefreshing,
                    (projectSectionsState.value as ProjectSectionsState).isAppending,
                    sectionError
                )
                composer.startReplaceGroup(-1807970116)
                // Rebuilt when the view model or the expanded-keys state object changes; the
                // collapse block that follows uses the same keys.
                val toggleChanged = composer.changedInstance(viewModel) or composer.changed(expandedKeysState)
                var toggleSlot = composer.rememberedValue()
                if (toggleChanged || toggleSlot === emptySlot) {
                    toggleSlot = ExpandedKeysAction(viewModel, expandedKeysState, 0)
                    composer.updateRememberedValue(toggleSlot)
                }
                val onToggle = toggleSlot as Function1<*, *>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1807968056)
                val collapseChanged = composer.changedInstance(viewModel) or composer.changed(expandedKeysState)
                var collapseSlot = composer.rememberedValue()
                if (collapseChanged || collapseSlot === emptySlot) {
                    collapseSlot = ViewModelStateAction(viewModel, expandedKeysState, 5)
                    composer.updateRememberedValue(collapseSlot)
                }
                val onCollapse = collapseSlot as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1807955860)
                val sectionLoadChanged = composer.changedInstance(viewModel)
                var sectionLoadSlot = composer.rememberedValue()
                if (sectionLoadChanged || sectionLoadSlot === emptySlot) {
                    // This is a one-argument bound reference to loadMoreProjectSection, keyed on
                    // the view model only.
                    sectionLoadSlot = UnaryViewModelRef(
                        1, viewModel, ChatViewModel::class.java, "loadMoreProjectSection",
                        "loadMoreProjectSection(Lcom/alnevio/mobile/features/sessions/SessionsViewModel\$ProjectSectionKey;)V",
                        0, 17
                    )
                    composer.updateRememberedValue(sectionLoadSlot)
                }
                composer.endReplaceGroup()
                val onLoadMoreSection = sectionLoadSlot as Function1<*, *>
                composer.startReplaceGroup(-1807953178)
                val projectsLoadChanged = composer.changedInstance(viewModel)
                var projectsLoadSlot = composer.rememberedValue()
                if (projectsLoadChanged || projectsLoadSlot === emptySlot) {
                    // This is a no-argument bound reference to loadMoreProjects, also keyed on the
                    // view model only.
                    projectsLoadSlot = ViewModelRef(0, viewModel, ChatViewModel::class.java, "loadMoreProjects", "loadMoreProjects()V", 0, 23)
                    composer.updateRememberedValue(projectsLoadSlot)
                }
                composer.endReplaceGroup()
                val onLoadMoreProjects = projectsLoadSlot as Function0<*>
                composer.startReplaceGroup(-1807951025)
                // The section action captures sectionState, so replacing that state object
                // rebuilds it along with a new view model.
                val sectionActionChanged = composer.changedInstance(viewModel) or composer.changed(sectionState)
                var sectionActionSlot = composer.rememberedValue()
                if (sectionActionChanged || sectionActionSlot === emptySlot) {
                    sectionActionSlot = ViewModelStateAction(viewModel, sectionState, 6)
                    composer.updateRememberedValue(sectionActionSlot)
                }
                val onSectionAction = sectionActionSlot as Function0<*>
                composer.endReplaceGroup()
                // Bundles nine callbacks in the order ProjectListActions expects; the shared
                // refresh and view callbacks from the top of Content pass through unchanged.
                val projectListActions = ProjectListActions(
                    onToggle, onCollapse, onRefreshAction, onViewAction, onEnvironmentRetry, onItemClick,
                    onLoadMoreSection, onLoadMoreProjects, onSectionAction
                )
                // The safe-call chain makes each id null when its state holds null, or holds a
                // selection without a task or session.
                val taskId = (refreshState.value as TaskSelection?)?.task?.id
                val sessionId = (sessionSelectionState.value as SessionSelection?)?.session?.id
                // The list is drawn first, so any overlay chosen below lands on top of it in the
                // box.
                SessionsScreen.projectList(projectListState, projectListActions, timestamp, taskId, sessionId, scrollState, itemModifier)
                // Overlay: error, banner, loading states or the empty placeholder.
                if (errorInfo != null) {
                    // Branches are tried in order and only the first match draws. An error message
                    // always wins, even over the banner. The later no-content branches run only
                    // when errorInfo, bannerAction, showEmptyState and showLoading are all off.
                    composer.startReplaceGroup(-1807934305)
                    val message = errorInfo.message
                    composer.startReplaceGroup(-1807930611)
                    val retryChanged = composer.changedInstance(viewModel)
                    var retrySlot = composer.rememberedValue()
                    if (retryChanged || retrySlot === emptySlot) {
                        // Retry here calls retryEnvironmentLoading and is keyed on the view model
                        // alone.
                        retrySlot = ViewModelRef(0, viewModel, ChatViewModel::class.java, "retryEnvironmentLoading", "retryEnvironmentLoading()V", 0, 24)
                        composer.updateRememberedValue(retrySlot)
                    }
                    composer.endReplaceGroup()
                    SessionsScreen.errorView(failedModifier, message, retrySlot as Function0<*>)
                    composer.endReplaceGroup()
                } else if (bannerAction != null) {
                    composer.startReplaceGroup(-1807924836)
                    // The banner branch shows the placeholder whether or not there is content.
                    placeholderContent.invoke(composer, changedFlags)
                    composer.endReplaceGroup()
                } else if (showEmptyState) {
                    composer.startReplaceGroup(-1807921603)
                    // When showEmptyState is true, loadingView fills the whole box.
                    SessionsScreen.loadingView(modifierCompanion.fillMaxSize(1.0F))
                    composer.endReplaceGroup()
                } else if (showLoading) {
                    composer.startReplaceGroup(-1807918234)
                    // An empty full-size box with nothing drawn in it, chosen while showLoading is
                    // true.
                    Box(modifierCompanion.fillMaxSize(1.0F))
                    composer.endReplaceGroup()
                } else if (!hasContent && (showError || showRetry)) {
                    composer.startReplaceGroup(-1807911088)
                    // A fresh LazyListState is remembered inside this branch's group, so leaving
                    // and re-entering the branch starts the skeleton scrolled to the top.
                    SessionsScreen.skeletonList(rememberLazyListState(), showSpinner, emptyModifier, isSelectionMode)
                    composer.endReplaceGroup()
                } else if (!hasContent && showProjectList) {
                    composer.startReplaceGroup(-1807895418)
                    // With the chip row showing and no content, the box is left blank instead of
                    // showing the placeholder.
                    Box(modifierCompanion.fillMaxSize(1.0F))
                    composer.endReplaceGroup()
                } else if (!hasContent && firstError != null) {
                    composer.startReplaceGroup(-1807890770)
                    // Reached only with no content, no earlier match, and an error from the
                    // project sections state.
                    val message = firstError.message
                    composer.startReplaceGroup(-1807886929)
                    val retryChanged = composer.changedInstance(viewModel) or composer.changed(sectionState)
                    var retrySlot = composer.rememberedValue()
                    if (retryChanged || retrySlot === emptySlot) {
                        // Retry is rebuilt when the view model or the section state object
                        // changes.
                        retrySlot = ViewModelStateAction(viewModel, sectionState, 7)
                        composer.updateRememberedValue(retrySlot)
                    }
                    val onRetry = retrySlot as Function0<*>
                    composer.endReplaceGroup()
                    SessionsScreen.errorView(failedModifier, message, onRetry)
                    composer.endReplaceGroup()
                } else if (!hasContent && (projectSectionsState.value as ProjectSectionsState).isLoading) {
                    composer.startReplaceGroup(-1807879130)
                    // Blank while project sections are loading and nothing is shown yet.
                    Box(modifierCompanion.fillMaxSize(1.0F))
                    composer.endReplaceGroup()
                } else if (!hasContent && (noticeState.value as Boolean)) {
                    composer.startReplaceGroup(-1807874943)
                    // noticeState is cast to Boolean, so it must hold a non-null Boolean whenever
                    // this branch's condition is evaluated.
                    NoticeViews.notice(emptyModifier)
                    composer.endReplaceGroup()
                } else if (!hasContent) {
                    composer.startReplaceGroup(-1807871620)
                    // This is the final fallback when nothing else matched: the same placeholder
                    // the banner branch uses.
                    placeholderContent.invoke(composer, changedFlags)
                    composer.endReplaceGroup()
                } else {
                    // An empty group keeps the overlay chain's slot structure even when no overlay
                    // is drawn.
                    composer.startReplaceGroup(-1807870033)
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            } else if ((groupingState.value as SessionSort) == SessionSort.STATUS) {
                composer.startReplaceGroup(-209182645)
                // In status mode, being offline always counts as content. Online with empty
                // primary and secondary groups, content means at least one status group has a
                // session. For example, online with no primary or secondary sessions and two empty
                // groups gives false.
                val hasContent = if (!isOffline && primarySessions.isEmpty() && secondarySessions.isEmpty()) {
                    statusState.groups.any { !it.sessions.isEmpty() }
                } else {
                    true
                }
                val expandedKeys = expandedKeysState.value as Set<*>
                val primary = sessionGroups.primary
                val secondary = sessionGroups.secondary
                val tertiary = sessionGroups.tertiary
                val sessionId = (sessionSelectionState.value as SessionSelection?)?.session?.id
                // visibleGroups and statusFilter are computed on each pass, not remembered.
                val visibleGroups = statusState.visibleGroups()
                val statusFilter = SessionsScreen.statusFilter(sectionState)
                val statusListState = StatusListState(
                    listConfig, expandedKeys, primary, secondary, tertiary, sessionId, isTrial, visibleGroups, statusFilter
                )
                composer.startReplaceGroup(-1807831044)
                val toggleChanged = composer.changedInstance(viewModel) or composer.changed(expandedKeysState)
                var toggleSlot = composer.rememberedValue()
                if (toggleChanged || toggleSlot === emptySlot) {
                    // Uses the same action class as the project toggle but with a different last
                    // argument, in its own slot.
                    toggleSlot = ExpandedKeysAction(viewModel, expandedKeysState, 1)
                    composer.updateRememberedValue(toggleSlot)
                }
                composer.endReplaceGroup()
                val onToggle = toggleSlot as Function1<*, *>
                composer.startReplaceGroup(-1807828984)
                val collapseChanged = composer.changedInstance(viewModel) or composer.changed(expandedKeysState)
                var collapseSlot = composer.rememberedValue()
                if (collapseChanged || collapseSlot === emptySlot) {
                    collapseSlot = ViewModelStateAction(viewModel, expandedKeysState, 8)
                    composer.updateRememberedValue(collapseSlot)
                }
                val onCollapse = collapseSlot as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1807817013)
                val groupActionChanged = composer.changedInstance(viewModel)
                var groupActionSlot = composer.rememberedValue()
                if (groupActionChanged || groupActionSlot === emptySlot) {
                    // Built from the view model alone and rebuilt only when it changes.
                    groupActionSlot = UnaryViewModelRef(viewModel as Any)
                    composer.updateRememberedValue(groupActionSlot)
                }
                composer.endReplaceGroup()
                val onGroupAction = groupActionSlot as Function1<*, *>
                // Seven callbacks, in a different order from the project bundle; the order must
                // match StatusListActions.
                val statusListActions = StatusListActions(
                    onToggle, onCollapse, onEnvironmentRetry, onItemClick, onRefreshAction, onViewAction, onGroupAction
                )
                val taskId = (refreshState.value as TaskSelection?)?.task?.id
                // No session id is passed here; the status list receives it through
                // StatusListState instead.
                SessionsScreen.statusList(statusListState, statusListActions, timestamp, taskId, scrollState, itemModifier)
                // Overlay: error, banner, loading states or the empty placeholder.
                if (errorInfo != null) {
                    // Follows the same first-match overlay order as project mode, but errors are
                    // drawn with errorPane.
                    composer.startReplaceGroup(-1807803617)
                    val message = errorInfo.message
                    composer.startReplaceGroup(-1807799923)
                    val retryChanged = composer.changedInstance(viewModel)
                    var retrySlot = composer.rememberedValue()
                    if (retryChanged || retrySlot === emptySlot) {
                        // The retry callback is built from the view model and rebuilt only when
                        // that instance changes.
                        retrySlot = ViewModelRef(21, viewModel)
                        composer.updateRememberedValue(retrySlot)
                    }
                    composer.endReplaceGroup()
                    SessionsScreen.errorPane(failedModifier, message, retrySlot as Function0<*>)
                    composer.endReplaceGroup()
                } else if (bannerAction != null) {
                    composer.startReplaceGroup(-1807794148)
                    placeholderContent.invoke(composer, changedFlags)
                    composer.endReplaceGroup()
                } else if (showEmptyState) {
                    composer.startReplaceGroup(-1807790915)
                    SessionsScreen.loadingView(modifierCompanion.fillMaxSize())
                    composer.endReplaceGroup()
                } else if (showLoading) {
                    composer.startReplaceGroup(-1807787546)
                    Box(modifierCompanion.fillMaxSize())
                    composer.endReplaceGroup()
                } else if (!hasContent && (showError || showRetry)) {
                    composer.startReplaceGroup(-1807781648)
                    SessionsScreen.skeletonList(rememberLazyListState(), showSpinner, emptyModifier, isSelectionMode)
                    composer.endReplaceGroup()
                } else if (!hasContent && showProjectList) {
                    composer.startReplaceGroup(-1807766330)
                    Box(modifierCompanion.fillMaxSize())
                    composer.endReplaceGroup()
                } else if (!hasContent && statusError != null) {
                    composer.startReplaceGroup(-1807762098)
                    // statusError was read before the column, so it reflects the status state as
                    // it stood at the start of this pass.
                    val message = statusError.message
                    composer.startReplaceGroup(-1807758257)
                    val retryChanged = composer.changedInstance(viewModel) or composer.changed(sectionState)
                    var retrySlot = composer.rememberedValue()
                    if (retryChanged || retrySlot === emptySlot) {
                        retrySlot = ViewModelStateAction(viewModel, sectionState, 9)
                        composer.updateRememberedValue(retrySlot)
                    }
                    val onRetry = retrySlot as Function0<*>
                    composer.endReplaceGroup()
                    SessionsScreen.errorPane(failedModifier, message, onRetry)
                    composer.endReplaceGroup()
                } else if (!hasContent && statusState.isLoading) {
                    // Blank while the status groups are still loading.
                    composer.startReplaceGroup(-1807749562)
                    Box(modifierCompanion.fillMaxSize())
                    composer.endReplaceGroup()
                } else if (!hasContent && (noticeState.value as Boolean)) {
                    composer.startReplaceGroup(-1807745727)
                    NoticeViews.notice(emptyModifier)
                    composer.endReplaceGroup()
                } else if (!hasContent) {
                    composer.startReplaceGroup(-1807742756)
                    placeholderContent.invoke(composer, changedFlags)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1807741169)
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            } else {
                // Fallback mode for every grouping other than PROJECT and STATUS.
                composer.startReplaceGroup(-205171927)
                // The date state is read several times in this branch, each time through
                // SessionsScreen.dateState with the same state object.
                val dateSessions = SessionsScreen.dateState(dateListState).sessions
                // Unlike hasContent, this flag is true when the list is empty: online, with no
                // date sessions, pinned sessions, primary or secondary groups. Offline it is
                // always false, so the empty-list overlays below never show while offline.
                val isEmptyList = !isOffline && dateSessions.isEmpty() && sessionGroups.primary.isEmpty() &&
                    sessionGroups.secondary.isEmpty() && SessionsScreen.dateState(dateListState).pinnedSessions.isEmpty()
                val pinnedSessions = SessionsScreen.dateState(dateListState).pinnedSessions
                val currentGrouping = SessionsScreen.grouping(groupingState)
                composer.startReplaceGroup(-1807723309)
                // Grouping is cached and reruns only when the sessions, pinned sessions, grouping
                // or timestamp differ by equality from the last pass. Recompositions with
                // unchanged inputs reuse the earlier list.
                val sessionsChanged = composer.changed(dateSessions)
                val groupingInputsChanged = composer.changed(pinnedSessions) or sessionsChanged or
                    composer.changed(currentGrouping) or composer.changed(timestamp)
                var groupedSlot = composer.rememberedValue()
                if (groupingInputsChanged || groupedSlot === emptySlot) {
                    // DATE grouping takes the pinned sessions into account. Any other grouping
                    // groups the sessions by that key and then flattens the groups, without using
                    // pinned sessions.
                    groupedSlot = if (SessionsScreen.grouping(groupingState) == SessionSort.DATE) {
                        SessionGrouper.groupByDate(dateSessions, SessionsScreen.dateState(dateListState).pinnedSessions, timestamp)
                    } else {
                        SessionGrouper.flatten(SessionGrouper.groupBy(dateSessions, SessionsScreen.grouping(groupingState), timestamp))
                    }
                    composer.updateRememberedValue(groupedSlot)
                }
                val groupedItems = groupedSlot as List<*>
                composer.endReplaceGroup()
                val dateListModel = DateListState(
                    supportsPaging, listConfig, sessionGroups.primary, isTrial, sessionGroups.secondary, sessionGroups.tertiary
                )
                // The outer group is always opened, so the following slots keep their positions
                // whether or not a load-more callback exists.
                composer.startReplaceGroup(-1807673854)
                val onLoadMore: Function0<*>?
                if (supportsPaging && SessionsScreen.dateState(dateListState).canLoadMore) {
                    // Built only when paging is supported and the date state can load more;
                    // otherwise onLoadMore is null and this slot is never used.
                    composer.startReplaceGroup(-1807672563)
                    val loadMoreChanged = composer.changedInstance(viewModel)
                    var loadMoreSlot = composer.rememberedValue()
                    if (loadMoreChanged || loadMoreSlot === emptySlot) {
                        loadMoreSlot = ViewModelAction(viewModel, 4)
                        composer.updateRememberedValue(loadMoreSlot)
                    }
                    onLoadMore = loadMoreSlot as Function0<*>
                    composer.endReplaceGroup()
                } else {
                    onLoadMore = null
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1807669624)
                val collapseChanged = composer.changedInstance(viewModel) or composer.changed(expandedKeysState)
                var collapseSlot = composer.rememberedValue()
                if (collapseChanged || collapseSlot === emptySlot) {
                    collapseSlot = ViewModelStateAction(viewModel, expandedKeysState, 3)
                    composer.updateRememberedValue(collapseSlot)
                }
                val onCollapse = collapseSlot as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1807657392)
                // The selection callback captures the selected ids and items. It is rebuilt when
                // either collection instance changes, or when the view model or the expanded-keys
                // state changes.
                val selectionInputsChanged = composer.changedInstance(viewModel) or composer.changed(expandedKeysState) or
                    composer.changedInstance(items) or composer.changedInstance(selectedIds)
                var selectionSlot = composer.rememberedValue()
                if (selectionInputsChanged || selectionSlot === emptySlot) {
                    selectionSlot = SelectionCallback(selectedIds, viewModel, items, expandedKeysState, 28)
                    composer.updateRememberedValue(selectionSlot)
                }
                val onSelection = selectionSlot as Function1<*, *>
                composer.endReplaceGroup()
                val dateListActions = DateListActions(
                    onLoadMore, onCollapse, onRefreshAction, onEnvironmentRetry, onViewAction, onSelection, onItemClick
                )
                val listGrouping = SessionsScreen.grouping(groupingState)
                val sessionId = (sessionSelectionState.value as SessionSelection?)?.session?.id
                val taskId = (refreshState.value as TaskSelection?)?.task?.id
                // The footer needs both the showFooter and canLoadMore flags from the date state.
                val showFooter = SessionsScreen.dateState(dateListState).showFooter &&
                    SessionsScreen.dateState(dateListState).canLoadMore
                // Receives the remembered grouped items and the same selected ids the selection
                // callback captured.
                SessionsScreen.dateList(
                    dateListModel, dateListActions, groupedItems, listGrouping, timestamp, taskId, showFooter,
                    selectedIds, sessionId, scrollState, maxCount, itemModifier
                )
                // Overlay: error, banner, loading states or the empty placeholder.
                if (errorInfo != null) {
                    // The same overlay order applies again, gated by isEmptyList instead of
                    // hasContent, with errors drawn by errorPane.
                    composer.startReplaceGroup(-1807627585)
                    val message = errorInfo.message
                    composer.startReplaceGroup(-1807623891)
                    val retryChanged = composer.changedInstance(viewModel)
                    var retrySlot = composer.rememberedValue()
                    if (retryChanged || retrySlot === emptySlot) {
                        retrySlot = ViewModelRef(22, viewModel)
                        composer.updateRememberedValue(retrySlot)
                    }
                    composer.endReplaceGroup()
                    SessionsScreen.errorPane(failedModifier, message, retrySlot as Function0<*>)
                    composer.endReplaceGroup()
                } else if (bannerAction != null) {
                    composer.startReplaceGroup(-1807618116)
                    placeholderContent.invoke(composer, changedFlags)
                    composer.endReplaceGroup()
                } else if (showEmptyState) {
                    composer.startReplaceGroup(-201512563)
                    SessionsScreen.loadingView(modifierCompanion.fillMaxSize())
                    composer.endReplaceGroup()
                } else if (showLoading) {
                    composer.startReplaceGroup(-201352572)
                    Box(modifierCompanion.fillMaxSize())
                    composer.endReplaceGroup()
                } else if (isEmptyList && (showError || showRetry)) {
                    composer.startReplaceGroup(-201106246)
                    SessionsScreen.skeletonList(rememberLazyListState(), showSpinner, emptyModifier, isSelectionMode)
                    composer.endReplaceGroup()
                } else if (isEmptyList && showProjectList) {
                    composer.startReplaceGroup(-200595676)
                    Box(modifierCompanion.fillMaxSize())
                    composer.endReplaceGroup()
                } else if (isEmptyList && SessionsScreen.dateState(dateListState).error != null) {
                    composer.startReplaceGroup(-200430818)
                    // The branch condition already required a non-null error, and this second read
                    // expects that same value to be returned again.
                    val dateError = SessionsScreen.dateState(dateListState).error!!
                    val message = dateError.message
                    composer.startReplaceGroup(-1807576145)
                    val retryChanged = composer.changedInstance(viewModel) or composer.changed(sectionState)
                    var retrySlot = composer.rememberedValue()
                    if (retryChanged || retrySlot === emptySlot) {
                        // Retry is rebuilt when the view model or the section state object
                        // changes.
                        retrySlot = ViewModelStateAction(viewModel, sectionState, 4)
                        composer.updateRememberedValue(retrySlot)
                    }
                    val onRetry = retrySlot as Function0<*>
                    composer.endReplaceGroup()
                    SessionsScreen.errorPane(failedModifier, message, onRetry)
                    composer.endReplaceGroup()
                } else if (isEmptyList && SessionsScreen.dateState(dateListState).isLoading) {
                    // Blank while the date list is still loading.
                    composer.startReplaceGroup(-200049084)
                    Box(modifierCompanion.fillMaxSize())
                    composer.endReplaceGroup()
                } else if (isEmptyList && (noticeState.value as Boolean)) {
                    composer.startReplaceGroup(-199894487)
                    NoticeViews.notice(emptyModifier)
                    composer.endReplaceGroup()
                } else if (isEmptyList) {
                    composer.startReplaceGroup(-199738898)
                    // Shows the placeholder for an empty online list once no earlier branch
                    // matched.
                    placeholderContent.invoke(composer, changedFlags)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1807555185)
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }
            // These two closes end the weighted box and then the column, in reverse order of how they
            // were opened.
            }
            }
        }
        // Content always ends with Unit, which flows back through the body lambda to invoke.
        return Unit
    }
}
