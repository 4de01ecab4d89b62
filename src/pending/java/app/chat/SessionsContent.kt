package app.chat

import android.view.View
import androidx.compose.foundation.layout.LayoutWeightElement
import app.actions.ViewModelAction
import app.common.ActionCallback
import app.components.PlaceholderContent
import app.components.SelectionCallback
import app.model.SessionGrouping
import app.telemetry.LoadState2
import app.telemetry.RenderOutcome
import app.ui.ScreenContext
import app.ui.ScreenContextLocal
import java.time.Instant

/**
 * Composable lambda for the sessions screen body. It takes a scope, a composer and a changed
 * bitmask, and renders a column with an optional chip row above a weighted box. The box holds one
 * of three list layouts, chosen by groupingState: project, status, or the date/flat grouping. An
 * overlay state may be drawn on top of that list.
 */
class SessionsContent(
    val refreshState: O0.a0_2<*>,
    val view: View,
    val viewModel: ChatViewModel,
    val onRefresh: jc.k_2<*, *>,
    val renderTime: Long,
    val action: SessionKey?,
    val loadState: O0.b1_2<*>,
    val showBanner: Boolean,
    val isEmpty: Boolean,
    val canLoadMore: Boolean,
    val isSelectionMode: Boolean,
    val onSelect: Boolean,
    val isCollapsed: jc.k_2<*, *>,
    val isExpanded: Boolean,
    val sectionData: Tag?,
    val isRemote: Boolean,
    val sectionState: O0.a0_2<*>,
    val listState: O0.a0_2<*>,
    val selectionState: O0.a0_2<*>,
    val showProjectList: Boolean,
    val projectSections: List<*>,
    val projectsState: O0.a0_2<*>,
    val isSearching: Boolean,
    val filterState: ProjectPage?,
    val sections: List<*>,
    val sessionGroups: SessionGroups,
    val listConfig: ListConfig,
    val isTrial: Boolean,
    val expandedKeysState: O0.a0_2<*>,
    val onEnvironmentRetry: jc.k_2<*, *>,
    val onItemClick: jc.n_2<*, *, *>,
    val timestamp: Instant,
    val scrollState: t0.w_2,
    val errorInfo: ErrorMessage?,
    val showEmptyState: Boolean,
    val showLoading: Boolean,
    val showError: Boolean,
    val showRetry: Boolean,
    val showSpinner: Boolean,
    val isOffline: Boolean,
    val statusState: StatusSessionsState,
    val supportsPaging: Boolean,
    val items: List<*>,
    val selectedIds: Set<*>,
    val maxCount: Int,
    val groupingState: O0.a0_2<*>,
    val projectSectionsState: O0.a0_2<*>,
    val visibleProjectsState: O0.a0_2<*>,
    val sessionSelectionState: O0.a0_2<*>,
    val noticeState: O0.a0_2<*>,
    val dateListState: O0.a0_2<*>
) : jc.o_2<Any?, Any?, Any?, Any?> {

    override fun h(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = scopeArg as r0.s_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        // Passed to each placeholderContent.invoke call as its changed flags. All three branches
        // give the same value, so the placeholder composes the same way whichever layout shows it.
        val changedFlags: Int = 6
        // If the changed bits show no input changed and the composer reports it can skip, the
        // whole body is skipped. Without this check every recomposition would rebuild every
        // callback and node below.
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            composer.e0(1583705311)
            val selectionChanged = composer.g(refreshState)
            val viewChanged = selectionChanged or composer.i(view)
            var viewActionSlot = composer.Q()
            val emptySlot = O0.k_2.a
            // Every cached slot follows the same rule: reuse the remembered object unless one of
            // its keys changed or the slot is still empty. Each e0/q pair (or e0/u pair) brackets
            // one such remembered value. The open and close calls must stay balanced, or the slot
            // table reads values from the wrong group.
            if (viewChanged || viewActionSlot === emptySlot) {
                viewActionSlot = ViewAction(view, refreshState, 1)
                composer.p0(viewActionSlot)
            }
            val onViewAction = viewActionSlot as jc.n_2<*, *, *>
            composer.q(false)
            val screenContext = composer.k(ScreenContextLocal.local) as ScreenContext
            composer.e0(1583719614)
            val contextChanged = composer.i(viewModel) or composer.i(screenContext)
            val refreshChanged = contextChanged or composer.g(onRefresh)
            var refreshSlot = composer.Q()
            if (refreshChanged || refreshSlot === emptySlot) {
                refreshSlot = ActionCallback(viewModel, screenContext, onRefresh, 28)
                composer.p0(refreshSlot)
            }
            val onRefreshAction = refreshSlot as jc.k_2<*, *>
            composer.q(false)
            val screenLocal = SessionsScreen.screenLocal

            // Render telemetry modifiers for the failed, item and empty list outcomes.
            val failedState = loadState.value as LoadState2
            composer.e0(1583735630)
            val failedReportChanged = composer.i(viewModel)
            var failedReportSlot = composer.Q()
            if (failedReportChanged || failedReportSlot === emptySlot) {
                failedReportSlot = BinaryViewModelRef(
                    2, viewModel, ChatViewModel::class.java, "reportTaskListRendered",
                    "reportTaskListRendered(Lcom/alnevio/mobile/app/telemetry/TaskListRenderSnapshot;J)V", 0, 14
                )
                composer.p0(failedReportSlot)
            }
            composer.q(false)
            val failedModifier = SessionsScreen.renderTracking(
                failedState, RenderOutcome.FAILED, renderTime, failedReportSlot as jc.n_2<*, *, *>, composer
            )
            val itemState = loadState.value as LoadState2
            composer.e0(1583746670)
            val itemReportChanged = composer.i(viewModel)
            var itemReportSlot = composer.Q()
            if (itemReportChanged || itemReportSlot === emptySlot) {
                itemReportSlot = BinaryViewModelRef(
                    2, viewModel, ChatViewModel::class.java, "reportTaskListRendered",
                    "reportTaskListRendered(Lcom/alnevio/mobile/app/telemetry/TaskListRenderSnapshot;J)V", 0, 15
                )
                composer.p0(itemReportSlot)
            }
            composer.q(false)
            val itemModifier = SessionsScreen.renderTracking(
                itemState, RenderOutcome.ITEM, renderTime, itemReportSlot as jc.n_2<*, *, *>, composer
            )
            val emptyState = loadState.value as LoadState2
            composer.e0(1583757774)
            val emptyReportChanged = composer.i(viewModel)
            var emptyReportSlot = composer.Q()
            if (emptyReportChanged || emptyReportSlot === emptySlot) {
                emptyReportSlot = BinaryViewModelRef(
                    2, viewModel, ChatViewModel::class.java, "reportTaskListRendered",
                    "reportTaskListRendered(Lcom/alnevio/mobile/app/telemetry/TaskListRenderSnapshot;J)V", 0, 13
                )
                composer.p0(emptyReportSlot)
            }
            composer.q(false)
            val emptyModifier = SessionsScreen.renderTracking(
                emptyState, RenderOutcome.EMPTY, renderTime, emptyReportSlot as jc.n_2<*, *, *>, composer
            )

            // The banner action is only passed on when showBanner is set. A non-null bannerAction
            // makes every branch below show the placeholder ahead of loading and empty states, so
            // the banner outranks them.
            val bannerAction = if (showBanner) action else null
            val placeholder = PlaceholderContent(
                isEmpty, canLoadMore, emptyModifier, bannerAction, isSelectionMode, onSelect, action, viewModel,
                isCollapsed, isExpanded, sectionData, isRemote, sectionState, listState, selectionState
            )
            // The placeholder is wrapped once and reused by the banner and empty branches of all
            // three layouts. The same instance keeps the same remembered state whichever branch
            // draws it.
            val placeholderContent = W0.e_2.e(-1304796983, composer, placeholder)
            val modifierCompanion = a1.o_2.a
            val columnModifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val secondarySessions = sessionGroups.secondary
            val primarySessions = sessionGroups.primary
            val statusError = statusState.error

            // Column: optional chip row above a weighted box holding the grouped list.
            val columnPolicy = r0.u_2.a(r0.i_2.c, a1.c_2.m, composer, 0)
            val columnKey = composer.P
            val columnLocals = composer.m()
            val columnMaterialized = a1.a_2.c(composer, columnModifier)
            val nodeConstructor = z1.j.b
            composer.i0()
            if (composer.O) {
                composer.l(nodeConstructor)
            } else {
                composer.s0()
            }
            val setMeasurePolicy = z1.j.f
            O0.b_2.H(composer, columnPolicy, setMeasurePolicy)
            val setLocals = z1.j.e
            O0.b_2.H(composer, columnLocals, setLocals)
            val setCompositeKey = z1.j.g
            // The composite key is written on first insert or when the stored value differs. An
            // unchanged key on recomposition therefore costs no write.
            if (composer.O || composer.Q() != columnKey) {
                androidx.lifecycle.d0_2.v(columnKey, composer, columnKey, setCompositeKey)
            }
            val setModifier = z1.j.d
            O0.b_2.H(composer, columnMaterialized, setModifier)
            composer.e0(-429293279)
            if (showProjectList) {
                composer.e0(-429283788)
                var chipActionSlot = composer.Q()
                // This slot has no keys, so the chip action is built once for this group and kept
                // for as long as the group stays composed.
                if (chipActionSlot === emptySlot) {
                    chipActionSlot = StateAction(projectsState, 18)
                    composer.p0(chipActionSlot)
                }
                val onChipAction = chipActionSlot as jc.a_2<*>
                composer.q(false)
                // Only the top padding is set to 12. The final argument masks the other sides as
                // defaults.
                val chipModifier = androidx.compose.foundation.layout.a_2.q(modifierCompanion, 0.0F, 12.0F, 0.0F, 0.0F, 13)
                SessionChips.chipRow(projectSections, onChipAction, chipModifier, composer, 432)
            }
            composer.q(false)
            // The weight of 1.0 always passes this check. It is kept so the rule that a weight
            // must be above zero stays attached to the literal.
            if (!(1.0F > 0.0F)) {
                s0.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1.0 with fill set to true makes the box take all the column height left below
            // the chip row.
            val weightElement = LayoutWeightElement(1.0F, true)
            val boxPolicy = r0.o_2.d(a1.c_2.a, false)
            val boxKey = composer.P
            val boxLocals = composer.m()
            val boxMaterialized = a1.a_2.c(composer, weightElement)
            composer.i0()
            if (composer.O) {
                composer.l(nodeConstructor)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, boxPolicy, setMeasurePolicy)
            O0.b_2.H(composer, boxLocals, setLocals)
            if (composer.O || composer.Q() != boxKey) {
                androidx.lifecycle.d0_2.v(boxKey, composer, boxKey, setCompositeKey)
            }
            O0.b_2.H(composer, boxMaterialized, setModifier)

            if ((groupingState.value as SessionGrouping) == SessionGrouping.PROJECT) {
                composer.e0(-214308526)
                // The project sections are only scanned when every other source is empty. That
                // means no search, no filter content (or no sections when there is no filter), and
                // no primary or secondary sessions. In any other case the list counts as having
                // content. A section counts unless it has no sessions, no children and is not
                // loading. For example, one section that is empty but still loading is enough to
                // make hasContent true.
                val hasContent = if (!isSearching &&
                    (if (filterState != null) !filterState.hasContent() else sections.isEmpty()) &&
                    primarySessions.isEmpty() && secondarySessions.isEmpty()
                ) {
                    (projectSectionsState.value as ProjectSectionsState).sections.any {
                        !(it.sessions.isEmpty() && it.children.isEmpty() && !it.isLoading)
                    }
                } else {
                    true
                }
                // The top-level error comes first and falls back to the first section error.
                // sectionError below only looks at sections, so the list can show a section
                // failure while the overlay reports the overall one.
                val firstError = (projectSectionsState.value as ProjectSectionsState).error
                    ?: (projectSectionsState.value as ProjectSectionsState).sections.firstNotNullOfOrNull { it.error }
                val sectionError =
                    (projectSectionsState.value as ProjectSectionsState).sections.firstNotNullOfOrNull { it.error }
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
                composer.e0(-1807970116)
                val toggleChanged = composer.i(viewModel) or composer.g(expandedKeysState)
                var toggleSlot = composer.Q()
                if (toggleChanged || toggleSlot === emptySlot) {
                    toggleSlot = ExpandedKeysAction(viewModel, expandedKeysState, 0)
                    composer.p0(toggleSlot)
                }
                val onToggle = toggleSlot as jc.k_2<*, *>
                composer.q(false)
                composer.e0(-1807968056)
                val collapseChanged = composer.i(viewModel) or composer.g(expandedKeysState)
                var collapseSlot = composer.Q()
                if (collapseChanged || collapseSlot === emptySlot) {
                    collapseSlot = ViewModelStateAction(viewModel, expandedKeysState, 5)
                    composer.p0(collapseSlot)
                }
                val onCollapse = collapseSlot as jc.a_2<*>
                composer.q(false)
                composer.e0(-1807955860)
                val sectionLoadChanged = composer.i(viewModel)
                var sectionLoadSlot = composer.Q()
                if (sectionLoadChanged || sectionLoadSlot === emptySlot) {
                    sectionLoadSlot = UnaryViewModelRef(
                        1, viewModel, ChatViewModel::class.java, "loadMoreProjectSection",
                        "loadMoreProjectSection(Lcom/alnevio/mobile/features/sessions/SessionsViewModel\$ProjectSectionKey;)V",
                        0, 17
                    )
                    composer.p0(sectionLoadSlot)
                }
                composer.q(false)
                val onLoadMoreSection = sectionLoadSlot as jc.k_2<*, *>
                composer.e0(-1807953178)
                val projectsLoadChanged = composer.i(viewModel)
                var projectsLoadSlot = composer.Q()
                if (projectsLoadChanged || projectsLoadSlot === emptySlot) {
                    projectsLoadSlot = ViewModelRef(0, viewModel, ChatViewModel::class.java, "loadMoreProjects", "loadMoreProjects()V", 0, 23)
                    composer.p0(projectsLoadSlot)
                }
                composer.q(false)
                val onLoadMoreProjects = projectsLoadSlot as jc.a_2<*>
                composer.e0(-1807951025)
                val sectionActionChanged = composer.i(viewModel) or composer.g(sectionState)
                var sectionActionSlot = composer.Q()
                if (sectionActionChanged || sectionActionSlot === emptySlot) {
                    sectionActionSlot = ViewModelStateAction(viewModel, sectionState, 6)
                    composer.p0(sectionActionSlot)
                }
                val onSectionAction = sectionActionSlot as jc.a_2<*>
                composer.q(false)
                val projectListActions = ProjectListActions(
                    onToggle, onCollapse, onRefreshAction, onViewAction, onEnvironmentRetry, onItemClick,
                    onLoadMoreSection, onLoadMoreProjects, onSectionAction
                )
                // Both ids are nullable. A missing task or session selection just means nothing is
                // highlighted in the list.
                val taskId = (refreshState.value as TaskSelection?)?.task?.id
                val sessionId = (sessionSelectionState.value as SessionSelection?)?.session?.id
                SessionsScreen.projectList(projectListState, projectListActions, timestamp, taskId, sessionId, scrollState, itemModifier, composer, 0)
                // Overlay: error, banner, loading states or the empty placeholder.
                if (errorInfo != null) {
                    composer.e0(-1807934305)
                    val message = errorInfo.message
                    composer.e0(-1807930611)
                    val retryChanged = composer.i(viewModel)
                    var retrySlot = composer.Q()
                    if (retryChanged || retrySlot === emptySlot) {
                        retrySlot = ViewModelRef(0, viewModel, ChatViewModel::class.java, "retryEnvironmentLoading", "retryEnvironmentLoading()V", 0, 24)
                        composer.p0(retrySlot)
                    }
                    composer.q(false)
                    SessionsScreen.errorView(0, composer, failedModifier, message, retrySlot as jc.a_2<*>)
                    composer.q(false)
                } else if (bannerAction != null) {
                    composer.e0(-1807924836)
                    placeholderContent.invoke(composer, changedFlags)
                    composer.q(false)
                } else if (showEmptyState) {
                    composer.e0(-1807921603)
                    SessionsScreen.loadingView(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F), 0, composer, 6, 2)
                    composer.q(false)
                } else if (showLoading) {
                    composer.e0(-1807918234)
                    r0.o_2.a(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F), composer, 6)
                    composer.q(false)
                } else if (!hasContent && (showError || showRetry)) {
                    composer.e0(-1807911088)
                    SessionsScreen.skeletonList(t0.z.a(0, 3, composer), showSpinner, emptyModifier, isSelectionMode, composer, 48)
                    composer.q(false)
                } else if (!hasContent && showProjectList) {
                    composer.e0(-1807895418)
                    r0.o_2.a(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F), composer, 6)
                    composer.q(false)
                } else if (!hasContent && firstError != null) {
                    composer.e0(-1807890770)
                    val message = firstError.message
                    composer.e0(-1807886929)
                    val retryChanged = composer.i(viewModel) or composer.g(sectionState)
                    var retrySlot = composer.Q()
                    if (retryChanged || retrySlot === emptySlot) {
                        retrySlot = ViewModelStateAction(viewModel, sectionState, 7)
                        composer.p0(retrySlot)
                    }
                    val onRetry = retrySlot as jc.a_2<*>
                    composer.q(false)
                    SessionsScreen.errorView(0, composer, failedModifier, message, onRetry)
                    composer.q(false)
                } else if (!hasContent && (projectSectionsState.value as ProjectSectionsState).isLoading) {
                    composer.e0(-1807879130)
                    r0.o_2.a(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F), composer, 6)
                    composer.q(false)
                } else if (!hasContent && (noticeState.value as Boolean)) {
                    composer.e0(-1807874943)
                    NoticeViews.notice(emptyModifier, composer, 0)
                    composer.q(false)
                } else if (!hasContent) {
                    composer.e0(-1807871620)
                    placeholderContent.invoke(composer, changedFlags)
                    composer.q(false)
                } else {
                    composer.e0(-1807870033)
                    composer.q(false)
                }
                composer.q(false)
            } else if ((groupingState.value as SessionGrouping) == SessionGrouping.STATUS) {
                composer.e0(-209182645)
                // When offline, the status list is always treated as having content, so the empty
                // overlays below never show. The status layout has no filter or search check,
                // unlike the project layout.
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
                val visibleGroups = statusState.visibleGroups()
                val statusFilter = SessionsScreen.statusFilter(sectionState)
                val statusListState = StatusListState(
                    listConfig, expandedKeys, primary, secondary, tertiary, sessionId, isTrial, visibleGroups, statusFilter
                )
                composer.e0(-1807831044)
                val toggleChanged = composer.i(viewModel) or composer.g(expandedKeysState)
                var toggleSlot = composer.Q()
                if (toggleChanged || toggleSlot === emptySlot) {
                    toggleSlot = ExpandedKeysAction(viewModel, expandedKeysState, 1)
                    composer.p0(toggleSlot)
                }
                // From this point the status and date branches close groups with u() instead of
                // q(false). Each e0 still needs exactly one close.
                composer.u()
                val onToggle = toggleSlot as jc.k_2<*, *>
                composer.e0(-1807828984)
                val collapseChanged = composer.i(viewModel) or composer.g(expandedKeysState)
                var collapseSlot = composer.Q()
                if (collapseChanged || collapseSlot === emptySlot) {
                    collapseSlot = ViewModelStateAction(viewModel, expandedKeysState, 8)
                    composer.p0(collapseSlot)
                }
                val onCollapse = collapseSlot as jc.a_2<*>
                composer.u()
                composer.e0(-1807817013)
                val groupActionChanged = composer.i(viewModel)
                var groupActionSlot = composer.Q()
                if (groupActionChanged || groupActionSlot === emptySlot) {
                    groupActionSlot = UnaryViewModelRef(viewModel as Any)
                    composer.p0(groupActionSlot)
                }
                composer.u()
                val onGroupAction = groupActionSlot as jc.k_2<*, *>
                val statusListActions = StatusListActions(
                    onToggle, onCollapse, onEnvironmentRetry, onItemClick, onRefreshAction, onViewAction, onGroupAction
                )
                val taskId = (refreshState.value as TaskSelection?)?.task?.id
                SessionsScreen.statusList(statusListState, statusListActions, timestamp, taskId, scrollState, itemModifier, composer, 0)
                // Overlay: error, banner, loading states or the empty placeholder.
                if (errorInfo != null) {
                    composer.e0(-1807803617)
                    val message = errorInfo.message
                    composer.e0(-1807799923)
                    val retryChanged = composer.i(viewModel)
                    var retrySlot = composer.Q()
                    if (retryChanged || retrySlot === emptySlot) {
                        retrySlot = ViewModelRef(21, viewModel)
                        composer.p0(retrySlot)
                    }
                    composer.u()
                    SessionsScreen.errorPane(composer, failedModifier, message, retrySlot as jc.a_2<*>)
                    composer.u()
                } else if (bannerAction != null) {
                    composer.e0(-1807794148)
                    placeholderContent.invoke(composer, changedFlags)
                    composer.u()
                } else if (showEmptyState) {
                    composer.e0(-1807790915)
                    // The status and date layouts size their loading views through d(...). The
                    // project layout uses c(..., 1.0F) instead, which keeps fill sizing consistent
                    // with its column.
                    SessionsScreen.loadingView(androidx.compose.foundation.layout.d_2.d(modifierCompanion), 0, composer, 6, 2)
                    composer.u()
                } else if (showLoading) {
                    composer.e0(-1807787546)
                    r0.o_2.a(androidx.compose.foundation.layout.d_2.d(modifierCompanion), composer, 6)
                    composer.u()
                } else if (!hasContent && (showError || showRetry)) {
                    composer.e0(-1807781648)
                    SessionsScreen.skeletonList(t0.z.a(0, 3, composer), showSpinner, emptyModifier, isSelectionMode, composer, 48)
                    composer.u()
                } else if (!hasContent && showProjectList) {
                    composer.e0(-1807766330)
                    r0.o_2.a(androidx.compose.foundation.layout.d_2.d(modifierCompanion), composer, 6)
                    composer.u()
                } else if (!hasContent && statusError != null) {
                    composer.e0(-1807762098)
                    val message = statusError.message
                    composer.e0(-1807758257)
                    val retryChanged = composer.i(viewModel) or composer.g(sectionState)
                    var retrySlot = composer.Q()
                    if (retryChanged || retrySlot === emptySlot) {
                        retrySlot = ViewModelStateAction(viewModel, sectionState, 9)
                        composer.p0(retrySlot)
                    }
                    val onRetry = retrySlot as jc.a_2<*>
                    composer.u()
                    SessionsScreen.errorPane(composer, failedModifier, message, onRetry)
                    composer.u()
                } else if (!hasContent && statusState.isLoading) {
                    composer.e0(-1807749562)
                    r0.o_2.a(androidx.compose.foundation.layout.d_2.d(modifierCompanion), composer, 6)
                    composer.u()
                } else if (!hasContent && (noticeState.value as Boolean)) {
                    composer.e0(-1807745727)
                    NoticeViews.notice(emptyModifier, composer, 0)
                    composer.u()
                } else if (!hasContent) {
                    composer.e0(-1807742756)
                    placeholderContent.invoke(composer, changedFlags)
                    composer.u()
                } else {
                    composer.e0(-1807741169)
                    composer.u()
                }
                composer.u()
            } else {
                composer.e0(-205171927)
                val dateSessions = SessionsScreen.dateState(dateListState).sessions
                // When offline, isEmptyList is false, so the date layout never falls into its
                // empty overlays. Pinned sessions count as content, so pinned items alone keep the
                // list non-empty.
                val isEmptyList = !isOffline && dateSessions.isEmpty() && sessionGroups.primary.isEmpty() &&
                    sessionGroups.secondary.isEmpty() && SessionsScreen.dateState(dateListState).pinnedSessions.isEmpty()
                val pinnedSessions = SessionsScreen.dateState(dateListState).pinnedSessions
                val currentGrouping = SessionsScreen.grouping(groupingState)
                composer.e0(-1807723309)
                // The grouped list is only recomputed when the sessions, pinned sessions, grouping
                // or timestamp change. Grouping by date depends on timestamp, so a new timestamp
                // regroups even when the sessions are the same.
                val sessionsChanged = composer.g(dateSessions)
                val groupingInputsChanged = composer.g(pinnedSessions) or sessionsChanged or
                    composer.g(currentGrouping) or composer.g(timestamp)
                var groupedSlot = composer.Q()
                if (groupingInputsChanged || groupedSlot === emptySlot) {
                    // Date grouping keeps the pinned sessions separate. Every other grouping drops
                    // the pinned list and flattens the groups into one list.
                    groupedSlot = if (SessionsScreen.grouping(groupingState) == SessionGrouping.DATE) {
                        SessionGrouper.groupByDate(dateSessions, SessionsScreen.dateState(dateListState).pinnedSessions, timestamp)
                    } else {
                        SessionGrouper.flatten(SessionGrouper.groupBy(dateSessions, SessionsScreen.grouping(groupingState), timestamp))
                    }
                    composer.p0(groupedSlot)
                }
                val groupedItems = groupedSlot as List<*>
                composer.u()
                val dateListModel = DateListState(
                    supportsPaging, listConfig, sessionGroups.primary, isTrial, sessionGroups.secondary, sessionGroups.tertiary
                )
                composer.e0(-1807673854)
                val onLoadMore: jc.a_2<*>?
                if (supportsPaging && SessionsScreen.dateState(dateListState).canLoadMore) {
                    composer.e0(-1807672563)
                    val loadMoreChanged = composer.i(viewModel)
                    var loadMoreSlot = composer.Q()
                    if (loadMoreChanged || loadMoreSlot === emptySlot) {
                        loadMoreSlot = ViewModelAction(viewModel, 4)
                        composer.p0(loadMoreSlot)
                    }
                    onLoadMore = loadMoreSlot as jc.a_2<*>
                    composer.u()
                } else {
                    onLoadMore = null
                }
                composer.u()
                composer.e0(-1807669624)
                val collapseChanged = composer.i(viewModel) or composer.g(expandedKeysState)
                var collapseSlot = composer.Q()
                if (collapseChanged || collapseSlot === emptySlot) {
                    collapseSlot = ViewModelStateAction(viewModel, expandedKeysState, 3)
                    composer.p0(collapseSlot)
                }
                val onCollapse = collapseSlot as jc.a_2<*>
                composer.u()
                composer.e0(-1807657392)
                // The selection callback captures selectedIds and items. It is rebuilt whenever
                // either instance changes, so it never acts on an old selection.
                val selectionInputsChanged = composer.i(viewModel) or composer.g(expandedKeysState) or
                    composer.i(items) or composer.i(selectedIds)
                var selectionSlot = composer.Q()
                if (selectionInputsChanged || selectionSlot === emptySlot) {
                    selectionSlot = SelectionCallback(selectedIds, viewModel, items, expandedKeysState, 28)
                    composer.p0(selectionSlot)
                }
                val onSelection = selectionSlot as jc.k_2<*, *>
                composer.u()
                val dateListActions = DateListActions(
                    onLoadMore, onCollapse, onRefreshAction, onEnvironmentRetry, onViewAction, onSelection, onItemClick
                )
                val listGrouping = SessionsScreen.grouping(groupingState)
                val sessionId = (sessionSelectionState.value as SessionSelection?)?.session?.id
                val taskId = (refreshState.value as TaskSelection?)?.task?.id
                val showFooter = SessionsScreen.dateState(dateListState).showFooter &&
                    SessionsScreen.dateState(dateListState).canLoadMore
                SessionsScreen.dateList(
                    dateListModel, dateListActions, groupedItems, listGrouping, timestamp, taskId, showFooter,
                    selectedIds, sessionId, scrollState, maxCount, itemModifier, composer, 0
                )
                // Overlay: error, banner, loading states or the empty placeholder.
                if (errorInfo != null) {
                    composer.e0(-1807627585)
                    val message = errorInfo.message
                    composer.e0(-1807623891)
                    val retryChanged = composer.i(viewModel)
                    var retrySlot = composer.Q()
                    if (retryChanged || retrySlot === emptySlot) {
                        retrySlot = ViewModelRef(22, viewModel)
                        composer.p0(retrySlot)
                    }
                    composer.u()
                    SessionsScreen.errorPane(composer, failedModifier, message, retrySlot as jc.a_2<*>)
                    composer.u()
                } else if (bannerAction != null) {
                    composer.e0(-1807618116)
                    placeholderContent.invoke(composer, changedFlags)
                    composer.u()
                } else if (showEmptyState) {
                    composer.e0(-201512563)
                    SessionsScreen.loadingView(androidx.compose.foundation.layout.d_2.d(modifierCompanion), 0, composer, 6, 2)
                    composer.u()
                } else if (showLoading) {
                    composer.e0(-201352572)
                    r0.o_2.a(androidx.compose.foundation.layout.d_2.d(modifierCompanion), composer, 6)
                    composer.u()
                } else if (isEmptyList && (showError || showRetry)) {
                    composer.e0(-201106246)
                    SessionsScreen.skeletonList(t0.z.a(0, 3, composer), showSpinner, emptyModifier, isSelectionMode, composer, 48)
                    composer.u()
                } else if (isEmptyList && showProjectList) {
                    composer.e0(-200595676)
                    r0.o_2.a(androidx.compose.foundation.layout.d_2.d(modifierCompanion), composer, 6)
                    composer.u()
                } else if (isEmptyList && SessionsScreen.dateState(dateListState).error != null) {
                    composer.e0(-200430818)
                    // The error is read again here. The branch condition already proved it is
                    // non-null, which the non-null assertion relies on.
                    val dateError = SessionsScreen.dateState(dateListState).error!!
                    val message = dateError.message
                    composer.e0(-1807576145)
                    val retryChanged = composer.i(viewModel) or composer.g(sectionState)
                    var retrySlot = composer.Q()
                    if (retryChanged || retrySlot === emptySlot) {
                        retrySlot = ViewModelStateAction(viewModel, sectionState, 4)
                        composer.p0(retrySlot)
                    }
                    val onRetry = retrySlot as jc.a_2<*>
                    composer.u()
                    SessionsScreen.errorPane(composer, failedModifier, message, onRetry)
                    composer.u()
                } else if (isEmptyList && SessionsScreen.dateState(dateListState).isLoading) {
                    composer.e0(-200049084)
                    r0.o_2.a(androidx.compose.foundation.layout.d_2.d(modifierCompanion), composer, 6)
                    composer.u()
                } else if (isEmptyList && (noticeState.value as Boolean)) {
                    composer.e0(-199894487)
                    NoticeViews.notice(emptyModifier, composer, 0)
                    composer.u()
                } else if (isEmptyList) {
                    composer.e0(-199738898)
                    placeholderContent.invoke(composer, changedFlags)
                    composer.u()
                } else {
                    composer.e0(-1807555185)
                    composer.u()
                }
                composer.u()
            }
            // These two closes end the weighted box node and then the column node, in reverse
            // order of how they were opened.
            composer.t()
            composer.t()
        }
        return Vb.r_2.a
    }
}
