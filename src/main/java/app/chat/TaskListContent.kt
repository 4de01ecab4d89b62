/*
 * Builds the task list screen as one composable call, with every input held as a constructor
 * property that the call reads on each recomposition. invoke lays out a root box: a column with
 * the header, the optional environment picker and filter dialog, the filter chips and a top
 * banner, then a list area holding the list body, pending dialog, floating action button, bottom
 * bar and bottom panel. Over that column the box draws the notice sheet, the thread actions sheet
 * and the overlay content, and the delete, rename and error dialogs follow after the box. Many
 * MutableState properties are shared between these pieces: each dialog or sheet shows while its
 * state is true, non-null or not Hidden, and the handlers built here get those same state objects.
 * The companion rewrites the collapsed date sections through the view model.
 */
package app.chat

import actions.ErrorDialogAction
import actions.ThreadRenameStart
import app.chat.ViewModelCallback
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import app.shell.LocalAppShellController
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import environments.EnvironmentSelectCallback
import header.HeaderState
import header.rememberHeaderModifier
import home.FilterChipHandler
import home.ScopeChangeHandler
import home.SectionDropHandler
import items.RenameTarget
import java.time.Instant
import app.model.ScopeNone as AllSessions
import app.model.ConnectionState
import app.model.ConversationThread
import app.model.VoiceHistoryConversation as Environment
import app.model.SessionScope
import app.model.SessionSort
import app.model.AlnevioWorkspace as Workspace
import modifiers.animatedTopPadding
import app.diagnostics.localizedString
import app.chat.AlphaLayer
import app.ui.AppTheme
import ui.BackGestureInput
import app.chat.EnvironmentPickerDismiss
import ui.LocalBackGestureHandler
import ui.ReconnectAction
import app.ui.isDarkTheme

/**
 * Content of the task list screen: header, filters, the list itself, floating actions and the dialogs
 * that belong to it.
 */
class TaskListContent(
    val headerState: HeaderState,
    val modifier: Modifier,
    val bannerSlot: BannerSlot,
    val notices: NoticeGroup?,
    val overlayContent: @Composable () -> Unit,
    val isEmbedded: Boolean,
    val workspace: Workspace,
    val scopes: List<*>,
    val scopeState: MutableState<SessionScope>,
    val isSearching: MutableState<Boolean>,
    val archivedMode: Boolean,
    val viewModel: TaskListViewModel,
    val onMenuClick: () -> Unit,
    val onEnvironmentSelected: ((Any?) -> Unit)?,
    val now: Instant,
    val showEnvironmentPicker: MutableState<Boolean>,
    val onEnvironmentAction: (Any?, Any?) -> Unit,
    val isSelectionMode: Boolean,
    val showFilterBar: Boolean,
    val filterChips: List<*>,
    val hasActiveFilter: Boolean,
    val hasSearchQuery: Boolean,
    val selectedFilterKey: String,
    val filterSelection: FilterSelection,
    val showCount: Boolean,
    val topBanner: TopBanner,
    val onReconnect: (Any?, Any?) -> Unit,
    val reconnectTarget: String,
    val reconnectFlag: Boolean,
    val sortState: MutableState<SessionSort>,
    val searchQueryState: MutableState<String>,
    val showArchivedState: MutableState<Boolean>,
    val selectedEnvironmentState: MutableState<EnvironmentSelection?>,
    val showFilterDialog: MutableState<Boolean>,
    val chipMenuState: MutableState<*>,
    val sheetKindState: MutableState<SheetKind>,
    val showBottomBar: Boolean,
    val bottomBarCollapsed: Boolean,
    val groupByRecent: Boolean,
    val listData: TaskListData,
    val scrollTargetState: MutableState<*>,
    val loadState: MutableState<ListLoadState>,
    val collapsedSectionsState: MutableState<Set<String>>,
    val pendingItems: List<*>,
    val fabOnlyOnTasksTab: Boolean,
    val selectedTab: HomeTab,
    val hideFabOnTasksTab: Boolean,
    val hideFab: Boolean,
    val fabVisibility: State<*>,
    val onOpenTask: (Any?) -> Unit,
    val attachments: ArrayList<*>,
    val fabInteractionSource: MutableInteractionSource,
    val compactControls: Boolean,
    val bottomPanel: (@Composable () -> Unit)?,
    val bottomPanelExpanded: Boolean,
    val selectedThreadState: MutableState<ThreadPreview?>,
    val view: View,
    val onThreadClick: (Any?) -> Unit,
    val refreshTimestamp: Long,
    val secondaryFilterSelection: FilterSelection,
    val scrollBehaviorState: State<*>,
    val showThreadPreviews: Boolean,
    val showEnvironmentBadges: Boolean,
    val showRepositoryNames: Boolean,
    val allowReorder: Boolean,
    val showPendingDialog: MutableState<Boolean>,
    val showPendingBadge: Boolean,
    val pinnedThreads: List<*>,
    val listError: TaskListError,
    val isLoadingMore: Boolean,
    val canLoadMore: Boolean,
    val isEmptyState: Boolean,
    val showOnboarding: Boolean,
    val isOffline: Boolean,
    val isPremium: Boolean,
    val listConfig: TaskListConfig,
    val columnCount: Int,
    val expandedThreadState: MutableState<*>,
    val highlightedThreadState: MutableState<*>,
    val renamingItemState: MutableState<RenameTarget?>,
    val archivingIds: State<Set<String>>,
    val deletingIds: State<Set<String>>,
    ignoredState: MutableState<*>,
    val renamingThreadState: MutableState<ConversationThread?>,
    val deletingThreadState: MutableState<ConversationThread?>,
    val deletingEnvironmentState: MutableState<Environment?>,
    val renamingEnvironmentState: MutableState<Environment?>,
    val errorState: State<TaskListError?>,
) {
    // Within a Box, later children draw above earlier ones, so the sheets and overlay placed after
    // the column cover the header and list. The error dialog must stay last, because the function
    // returns early when there is no error and any code added below that return would then be
    // skipped.
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        val headerState = this.headerState
        // The effect is keyed only on visibility, so it relaunches each time the header shows or
        // hides; the remembered block object is rebuilt only when a different header state
        // instance arrives.
        LaunchedEffect(headerState.isVisible, remember(headerState) { HeaderVisibilityEffect(headerState, null) })
        // The header only adds top spacing while a banner or notices are shown.
        val topPadding = if (bannerSlot.current == null && (notices == null || notices.items.isEmpty())) {
            0.dp
        } else if (headerState.isVisible) {
            8.dp
        } else {
            0.dp
        }
        val backgroundColor = if (isDarkTheme()) AppTheme.colors.darkBackground else AppTheme.colors.background
        // The caller's modifier comes first, so its constraints apply before the header modifier,
        // the full-size fill, the animated top padding and the themed background are added.
        val backgroundModifier = modifier.then(rememberHeaderModifier()).fillMaxSize()
            .animatedTopPadding(topPadding)
            .background(backgroundColor)
        val backGestureHandler = LocalBackGestureHandler.current
        // The back-gesture pointer input is attached only when a handler is provided through the
        // composition local; the handler is also the pointerInput key, so a different handler
        // restarts gesture detection.
        val rootModifier = if (backGestureHandler != null) {
            backgroundModifier.pointerInput(backGestureHandler, BackGestureInput(backGestureHandler, 1))
        } else {
            backgroundModifier
        }
        Box(modifier = rootModifier) {
            // The column consumes the status and navigation bar insets, so the header, list and
            // everything placed inside it already sit clear of the system bars.
            Column(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
                // archivedMode is a plain Boolean in the key list, so switching archive mode
                // rebuilds the scope handler along with any change of the state holders or view
                // model.
                val onScopeChange = remember(scopeState, isSearching, archivedMode, viewModel) {
                    ScopeChangeHandler(archivedMode, viewModel, scopeState, isSearching)
                }
                val onHeaderAction = remember(viewModel) { ViewModelCallback(viewModel, 5) }
                val onHeaderRefresh = remember(viewModel) { ViewModelReference(25, viewModel) }
                // With no selection callback, the header receives null for the environment click.
                // Because the remember sits inside one branch, its value is dropped and rebuilt
                // whenever onEnvironmentSelected switches between null and non-null.
                val onEnvironmentClick = if (onEnvironmentSelected == null) {
                    null
                } else {
                    remember(showEnvironmentPicker) { StateLambda(showEnvironmentPicker, 9) }
                }
                // The header's search toggles the query field (leaving it clears the query); its archive opens the
                // archive page (route "archive") on the shell.
                val shell = LocalAppShellController.current
                // The search, query and sort lambdas are not remembered, so a new instance reaches
                // the header on every recomposition. onOpenArchive is null in two cases: when no
                // shell controller is provided, and, through takeIf, while the screen is already
                // in archive mode.
                TaskListHeader(
                    !isEmbedded, scopeState.value, sortState.value, workspace, scopes, searchQueryState.value,
                    isSearching.value, onScopeChange, onHeaderAction, showArchivedState.value, onHeaderRefresh,
                    onMenuClick, onEnvironmentClick, archivedMode,
                    onSearchToggle = { isSearching.value = !isSearching.value; if (!isSearching.value) searchQueryState.value = "" },
                    onSearchQuery = { searchQueryState.value = it },
                    onOpenArchive = shell?.let { controller -> { controller.shell?.navigate("archive"); Unit } }.takeIf { !archivedMode },
                    // The header's sort menu sets the list's sort (the route reloads the list for it).
                    onSortChange = { picked -> sortState.value = picked },
                    environmentName = selectedEnvironmentState.value?.environment?.name,
                )

                // While the picker is open, the overlay content at the end of the box is
                // suppressed, because the picker sheet itself is given overlayContent.
                if (showEnvironmentPicker.value) {
                    val onDismissPicker = remember(showEnvironmentPicker) {
                        EnvironmentPickerDismiss(selectedEnvironmentState, showEnvironmentPicker, 15)
                    }
                    // The selected id is read on every recomposition rather than remembered, so
                    // the sheet always marks the current selection.
                    val selectedEnvironmentId = selectedEnvironmentState.value?.environment?.id
                    val onPickEnvironment = remember(showEnvironmentPicker, onEnvironmentSelected) {
                        EnvironmentSelectCallback(onEnvironmentSelected, showEnvironmentPicker, 4)
                    }
                    EnvironmentPickerSheet(
                        viewModel, now, onDismissPicker, onEnvironmentAction, selectedEnvironmentId,
                        overlayContent, onPickEnvironment
                    )
                }

                if (showFilterDialog.value) {
                    val onDismissFilters = remember { StateLambda(showFilterDialog, 15) }
                    FilterDialog(onDismiss = onDismissFilters)
                }

                // Chips never show while searching or in selection mode; otherwise either an
                // enabled filter bar or a non-empty chip list is enough. For example, a disabled
                // bar with one chip still shows the row, and an enabled bar with no chips shows it
                // too.
                val showFilterChips = !isSearching.value && !isSelectionMode &&
                    (showFilterBar || filterChips.isNotEmpty())
                if (showFilterChips) {
                    // The open-filters action exists only when the bar is enabled, the chip list
                    // is empty, and a filter or search query is active; in every other case the
                    // row gets null.
                    val onOpenFilters = if (showFilterBar && filterChips.isEmpty() && (hasActiveFilter || hasSearchQuery)) {
                        remember { StateLambda(showFilterDialog, 16) }
                    } else {
                        null
                    }
                    val isAllSessions = scopeState.value == AllSessions
                    // Embedded layouts use symmetric horizontal padding; the full screen uses a
                    // larger start and top inset.
                    val chipsModifier = if (isEmbedded) {
                        Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
                    } else {
                        Modifier.padding(start = 24.dp, top = 24.dp, bottom = 8.dp)
                    }
                    // The chip handler is rebuilt when the bar flag, either filter selection or
                    // the filter key changes, so a click always acts on the current filter.
                    val onChipClick = remember(showFilterBar, filterSelection, scopeState, selectedFilterKey, viewModel) {
                        FilterChipHandler(showFilterBar, filterSelection, selectedFilterKey, viewModel, scopeState, 1)
                    }
                    val onChipMenu = remember { StateSetter(chipMenuState, 4) }
                    FilterChipRow(
                        filterChips, selectedFilterKey, onChipClick, onChipMenu, showFilterBar, isAllSessions,
                        showCount, onOpenFilters, chipsModifier
                    )
                }

                // NoTopBanner and ReconnectTopBanner are matched by equality, while SheetTopBanner
                // is matched by type, which smart-casts banner so its kind can be read.
                when (val banner = topBanner) {
                    NoTopBanner -> Unit
                    ReconnectTopBanner -> {
                        val reconnectText = localizedString(2131886140)
                        // Keying on the callback, target and flag means a changed reconnect target
                        // yields a new click handler instead of one that still refers to the old
                        // target.
                        val onReconnectClick = remember(onReconnect, reconnectTarget, reconnectFlag) {
                            ReconnectAction(onReconnect, reconnectTarget, reconnectFlag, 10)
                        }
                        ReconnectBanner(null, reconnectText, onReconnectClick)
                    }
                    is SheetTopBanner -> {
                        // sheetKindState goes to the banner handler and is the same state that
                        // decides whether the notice sheet further down is shown.
                        val onBannerClick = remember(banner) { BannerLambda(banner, 27, sheetKindState) }
                        NoticeBanner(banner.kind, onBannerClick, null)
                    }
                }

                // The body is placed first in this box, so the floating button, bottom bar and
                // panel placed after it draw on top of the list.
                Box(modifier = Modifier.fillMaxSize()) {
                    // These starting heights are held in remembered state, and the same state
                    // objects go to the bottom-padding provider and to the bar and panel height
                    // callbacks below, so the provider reads later values without being rebuilt.
                    val bottomBarHeight = remember { mutableStateOf(96.dp) }
                    val bottomPanelHeight = remember { mutableStateOf(92.dp) }
                    val bottomPadding = remember(isEmbedded, showBottomBar, bottomBarCollapsed) {
                        BottomPaddingProvider(isEmbedded, showBottomBar, bottomBarCollapsed, bottomBarHeight, bottomPanelHeight)
                    }
                    // The effect relaunches each time the screen switches between embedded and
                    // full layout.
                    LaunchedEffect(isEmbedded, remember(isEmbedded) { LayoutModeEffect(isEmbedded, null) })
                    val pullToRefreshState = rememberPullToRefreshState()

                    // One scroll position per scope and sort combination.
                    val listStates = remember { LinkedHashMap<Pair<SessionScope, SessionSort>, LazyListState>() }
                    // The map lives as long as this composition. For example, moving from (scope,
                    // recent) to (scope, title) and back returns the first LazyListState, while an
                    // unseen pair gets a fresh state at the top.
                    val listState = listStates.getOrPut(scopeState.value to sortState.value) { LazyListState() }

                    // Grouping by recent collapses everything into one date group; otherwise the
                    // list is split into three.
                    val dateGroups = if (groupByRecent) {
                        listOf(DateGroup.RECENT)
                    } else {
                        listOf(DateGroup.TODAY, DateGroup.LAST_WEEK, DateGroup.EARLIER)
                    }
                    // Collapsed sections are stored as strings, with "date:" plus the enum name
                    // for date groups. For example, {"date:TODAY", "pinned"} with the three-group
                    // layout yields {TODAY}; "pinned" is skipped because it matches no date group.
                    val collapsedDateGroups = dateGroups
                        .filter { collapsedSectionsState.value.contains("date:" + it.name) }
                        .toSet()
                    // Keyed on scope and sort, so any drag in progress and its offset reset to
                    // null and 0 whenever either changes.
                    val dragTarget = remember(scopeState.value, sortState.value) { mutableStateOf<DragTarget?>(null) }
                    val dragOffset = remember(scopeState.value, sortState.value) { mutableStateOf(0L) }
                    val pinnedCollapsed = collapsedSectionsState.value.contains("pinned")
                    // Becomes true again after every scope or sort change and is passed to the
                    // refresh effect below, which can tell a first load from later updates.
                    val isFirstLoad = remember(scopeState.value, sortState.value) { mutableStateOf(true) }
                    // Relaunches for every scope or sort change with the list state belonging to
                    // that pair.
                    LaunchedEffect(scopeState.value, sortState.value, remember(listState) { ScrollResetEffect(listState, null) })
                    // Besides scope and sort, the filter key and data revision also restart this
                    // effect, so new list data or a new filter relaunches it even when scope and
                    // sort are unchanged.
                    LaunchedEffect(
                        scopeState.value, sortState.value, listData.filterKey, listData.revision,
                        block = remember(isFirstLoad, listData, scopeState, listState, sortState) {
                            ListRefreshEffect(listData, listState, isFirstLoad, scopeState, sortState, null)
                        }
                    )
                    // The same refreshing flag is passed to the refresh action and to the list
                    // body, so both see one value.
                    val isRefreshing = remember { mutableStateOf(false) }
                    val coroutineScope = rememberCoroutineScope()
                    // rememberCoroutineScope ties the refresh coroutines to this composition, so
                    // they are cancelled when the screen leaves it.
                    val onRefresh = remember(coroutineScope, viewModel, pullToRefreshState) {
                        RefreshAction(coroutineScope, isRefreshing, viewModel, pullToRefreshState, 14)
                    }
                    // collapsedDateGroups is a remember key but not an effect key: a change in
                    // collapsed groups builds a new block, but an effect already running keeps the
                    // block it launched with until the list state or sort changes.
                    LaunchedEffect(
                        listState, sortState.value,
                        remember(listState, collapsedDateGroups, sortState, scrollTargetState, viewModel) {
                            ScrollToTargetEffect(listState, collapsedDateGroups, viewModel, sortState, scrollTargetState, null)
                        }
                    )

                    // Converts the 12dp drag threshold to pixels at the current density; at
                    // density 2.0 it is 24 pixels.
                    val dragThresholdPx = with(LocalDensity.current) { 12.dp.toPx() }
                    // rememberUpdatedState hands the drag handler a stable holder whose value is
                    // replaced on each recomposition. A drag counts as reordering either when the
                    // load state says so or while a drag target is set.
                    val dragConfig = rememberUpdatedState(
                        DragConfig(
                            sortState.value, 0f, 0f, false, loadState.value.canReorder,
                            loadState.value.isReordering || dragTarget.value != null,
                            collapsedDateGroups.isNotEmpty(), false
                        )
                    )
                    // Wrapping the remembered drop handler this way lets the pointer handler
                    // always call the newest one without restarting gesture detection.
                    val onDrop = rememberUpdatedState(
                        remember(
                            dragOffset, dragTarget, scopeState, collapsedDateGroups, loadState, viewModel,
                            collapsedSectionsState, dateGroups, groupByRecent, now
                        ) {
                            SectionDropHandler(
                                collapsedDateGroups, viewModel, dragOffset, dragTarget, scopeState, loadState,
                                groupByRecent, now, dateGroups, collapsedSectionsState
                            )
                        }
                    )
                    // The handler is keyed on holder objects that stay the same across
                    // recompositions, so it persists while reading current config and drop handler
                    // through them.
                    val dragHandler = remember(dragConfig, dragThresholdPx, listState, onDrop) {
                        PointerDragHandler(dragThresholdPx, listState, dragConfig, onDrop)
                    }
                    // Gesture detection restarts only when the list state or the pixel threshold
                    // changes.
                    val listModifier = Modifier.pointerInput(listState, dragThresholdPx, dragHandler)

                    // A search shows the listed and pinned tasks whose title holds the query; none found is the empty state.
                    val query = searchQueryState.value.trim()
                    // The query is trimmed first, so a query of only spaces filters nothing; " fix
                    // " matches a title such as "Fix login" because the match ignores case.
                    val searched = isSearching.value && query.isNotEmpty()
                    val matches = { thread: ConversationThread -> threadDisplayTitle(thread).contains(query, ignoreCase = true) }
                    // copy keeps every other field of the list data and replaces only the threads.
                    val shownData = if (searched) listData.copy(threads = listData.threads.filter(matches)) else listData
                    // While searching, pinned entries that are not ConversationThread are dropped
                    // by filterIsInstance; without a search the pinned list passes through
                    // untouched.
                    val shownPinned = if (searched) pinnedThreads.filterIsInstance<ConversationThread>().filter(matches) else pinnedThreads
                    // The empty state is shown if the caller flags it or if nothing is left to
                    // show after filtering, so a search with no matches also produces the empty
                    // state.
                    val body = TaskListBody(
                        listModifier, onRefresh, pullToRefreshState, isRefreshing, isEmbedded, selectedThreadState, view,
                        viewModel, onThreadClick, refreshTimestamp, secondaryFilterSelection, scrollBehaviorState,
                        showThreadPreviews, isSelectionMode, showEnvironmentBadges, showRepositoryNames, onOpenTask,
                        showFilterChips, topBanner, showBottomBar, scopeState, showArchivedState, bottomBarHeight,
                        allowReorder, pendingItems, showPendingDialog, showPendingBadge, notices, shownPinned, shownData,
                        bannerSlot, pinnedCollapsed, collapsedSectionsState, onEnvironmentSelected, onEnvironmentAction,
                        now, listState, listError, isLoadingMore, canLoadMore, isEmptyState || (shownData.threads.isEmpty() && shownPinned.isEmpty()), showOnboarding, isOffline,
                        isPremium, listConfig, groupByRecent, dateGroups, collapsedDateGroups, columnCount, sortState,
                        expandedThreadState, highlightedThreadState, selectedEnvironmentState, isSearching, loadState
                    )
                    // The body reads the bottom padding through this composition local rather than
                    // as a parameter.
                    CompositionLocalProvider(LocalBottomPadding provides bottomPadding) {
                        body()
                    }

                    // Both conditions are needed: a true flag with an empty pending list shows no
                    // dialog.
                    if (showPendingDialog.value && pendingItems.isNotEmpty()) {
                        val onDismissPending = remember { StateLambda(showPendingDialog, 17) }
                        val onConfirmPending = remember(viewModel) { PendingAction(viewModel, showPendingDialog, 2) }
                        PendingItemsDialog(pendingItems, now, onDismissPending, onConfirmPending)
                    }

                    // When the button is limited to the tasks tab and no filter is active, it
                    // shows only on that tab and only if not hidden there; with an active filter,
                    // or without the limit, this rule always allows it.
                    val showFab = if (fabOnlyOnTasksTab && !hasActiveFilter) {
                        selectedTab == HomeTab.TASKS && !hideFabOnTasksTab
                    } else {
                        true
                    }
                    if (!isEmbedded && showFab && !hideFab) {
                        // The bottom spacing shrinks by the navigation bar height, down to zero.
                        val navigationBarBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                        // The graphics layer comes before the shadow and size, so the alpha taken
                        // from fabVisibility fades the shadow together with the button.
                        val fabModifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 25.dp, bottom = (32.dp - navigationBarBottom).coerceAtLeast(0.dp))
                            .graphicsLayer(remember(fabVisibility) { AlphaLayer(fabVisibility, 10) })
                            .coloredShadow(
                                CircleShape, AppTheme.colors.shadow.copy(alpha = 0.12f),
                                10.dp, 12.dp, 0.dp, 28.dp
                            )
                            .size(48.dp)
                            .testIdentifier("taskList.newTaskButton")
                        val onNewTask = remember(viewModel, onOpenTask, scopeState, attachments, archivedMode, isSearching, workspace) {
                            NewTaskAction(viewModel, onOpenTask, attachments, archivedMode, workspace, scopeState, isSearching)
                        }
                        // All elevations are zero, so the only shadow is the one drawn by
                        // coloredShadow above.
                        FloatingActionButton(
                            onClick = onNewTask,
                            modifier = fabModifier,
                            shape = CircleShape,
                            containerColor = AppTheme.colors.primary,
                            contentColor = AppTheme.colors.onPrimary,
                            elevation = FloatingActionButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp),
                            interactionSource = fabInteractionSource,
                        ) {
                            // The icon has no content description.
                            Icon(Icons.Filled.Add, contentDescription = null)
                        }
                    }

                    // The bottom bar exists only in embedded layout, and its last argument is
                    // false while selection mode is on.
                    if (isEmbedded && showBottomBar) {
                        val onBottomBarHeight = remember(compactControls) {
                            BottomBarHeightSetter(compactControls, bottomBarHeight, 3)
                        }
                        TaskListBottomBar(
                            viewModel, archivedMode, onOpenTask, onBottomBarHeight,
                            Modifier.align(Alignment.BottomCenter), compactControls, !isSelectionMode
                        )
                    }

                    val panel = bottomPanel
                    // The panel is drawn only when one is supplied; its height callback writes
                    // into the bottom panel height state read by the padding provider.
                    if (panel != null) {
                        val onPanelHeight = remember { StateSetter(bottomPanelHeight, 3) }
                        BottomPanel(
                            panel, bottomPanelExpanded, compactControls, onPanelHeight,
                            Modifier.align(Alignment.BottomStart)
                        )
                    }
                }
            }

            // The notice sheet shows for any kind other than Hidden and is given its own dismiss
            // handler.
            if (sheetKindState.value != SheetKind.Hidden) {
                val onDismissSheet = remember { StateLambda(sheetKindState, 5) }
                NoticeSheet(sheetKindState.value, onDismissSheet)
            }

            val preview = selectedThreadState.value
            if (preview != null) {
                // Archive is offered only when the view model allows editing the thread; otherwise
                // the sheet receives null.
                val canEdit = viewModel.canEdit(preview.thread)
                // A thread counts as pending while its id sits in either the archiving set or the
                // deleting set.
                val isPending = archivingIds.value.contains(preview.thread.id) ||
                    deletingIds.value.contains(preview.thread.id)
                val onArchive = if (canEdit) {
                    remember(selectedThreadState, viewModel, preview) {
                        ThreadAction(viewModel, preview, selectedThreadState, 0)
                    }
                } else {
                    null
                }
                val thread = preview.thread
                // Disconnect needs the thread to be connected and editable; any other connection
                // state gives null.
                val onDisconnect = if (thread.connectionStatus == ConnectionState.CONNECTED && viewModel.canEdit(thread)) {
                    remember(selectedThreadState, viewModel, preview) {
                        ThreadAction(viewModel, preview, selectedThreadState, 1)
                    }
                } else {
                    null
                }
                val onRename = remember(selectedThreadState, preview, viewModel, renamingItemState) {
                    ThreadRenameStart(preview, viewModel, selectedThreadState, renamingItemState, renamingThreadState, 20)
                }
                val onShare = remember(selectedThreadState, viewModel, preview) {
                    ThreadAction(viewModel, preview, selectedThreadState, 2)
                }
                val onDelete = remember(selectedThreadState, preview) {
                    // Delete receives deletingThreadState, the same state that the thread delete
                    // confirmation further down reads.
                    DialogConfirmAction(preview, selectedThreadState, false, deletingThreadState, 14)
                }
                val onDismissThread = remember(selectedThreadState) { StateLambda(selectedThreadState, 6) }
                val onPin = remember(selectedThreadState, viewModel, preview) { ThreadAction(viewModel, preview, selectedThreadState, 3) }
                // zIndex 2 keeps the actions sheet above the other children of the root box.
                ThreadActionsSheet(
                    preview, now, isPending, onArchive, onRename, onShare, onDisconnect, onDelete, onDismissThread,
                    Modifier.fillMaxSize().zIndex(2f), onPin
                )
            }

            // The overlay is hidden while the environment picker is open, since the picker sheet
            // is already given the same overlay content.
            if (!showEnvironmentPicker.value) {
                overlayContent()
            }
        }

        val environmentToDelete = deletingEnvironmentState.value
        if (environmentToDelete != null) {
            // Names that are null, empty or only spaces fall back to a localized default; for
            // example "  " trims to "", takeIf turns it into null, and the default is used.
            val trimmedName = environmentToDelete.name?.trim()?.takeIf { it.isNotEmpty() }
            val displayName = trimmedName ?: localizedString(2131888199)
            val onDismissDelete = remember { StateLambda(deletingEnvironmentState, 7) }
            val title = localizedString(2131888200)
            // The same message text and confirm text are used for environment and thread deletion,
            // each formatted with the item's display name.
            val message = localizedString(2131887966, displayName)
            val confirmText = localizedString(2131887965)
            val onConfirmDelete = remember(viewModel, environmentToDelete) {
                DialogConfirmAction(viewModel, environmentToDelete, deletingEnvironmentState, 15)
            }
            val dismissText = localizedString(2131886640)
            val onCancelDelete = remember { StateLambda(deletingEnvironmentState, 8) }
            ConfirmationDialog(
                onDismissRequest = onDismissDelete,
                title = title,
                text = message,
                confirmText = confirmText,
                onConfirm = onConfirmDelete,
                dismissText = dismissText,
                onDismiss = onCancelDelete,
                destructive = true,
            )
        }

        val environmentToRename = renamingEnvironmentState.value
        // Starts empty on each recomposition and is set only when a thread rename is shown and its
        // title is not null.
        var threadRenameTitle = ""
        if (environmentToRename != null) {
            // An environment without a name opens the rename dialog with empty text.
            val currentName = environmentToRename.name ?: ""
            val onDismissRename = remember { StateLambda(renamingEnvironmentState, 10) }
            val onRenameEnvironment = remember(viewModel, environmentToRename) {
                RenameCallback(viewModel, environmentToRename, 6)
            }
            RenameDialog(currentName, onDismissRename, false, onRenameEnvironment)
        }

        val threadToDelete = deletingThreadState.value
        if (threadToDelete != null) {
            val onDismissDelete = remember { StateLambda(deletingThreadState, 11) }
            val title = localizedString(2131887967)
            val message = localizedString(2131887966, threadDisplayTitle(threadToDelete))
            val confirmText = localizedString(2131887965)
            val onConfirmDelete = remember(viewModel, threadToDelete) {
                DialogConfirmAction(viewModel, threadToDelete, deletingThreadState, 16)
            }
            val dismissText = localizedString(2131886640)
            val onCancelDelete = remember { StateLambda(deletingThreadState, 12) }
            ConfirmationDialog(
                onDismissRequest = onDismissDelete,
                title = title,
                text = message,
                confirmText = confirmText,
                onConfirm = onConfirmDelete,
                dismissText = dismissText,
                onDismiss = onCancelDelete,
                destructive = true,
            )
        }

        val itemToRename = renamingItemState.value
        if (itemToRename != null) {
            // The rename dialog starts from the item's current title.
            val currentTitle = itemToRename.item.title
            val onDismissRename = remember(renamingItemState) { StateLambda(renamingItemState, 13) }
            val onRenameItem = remember(viewModel, itemToRename) { RenameCallback(viewModel, itemToRename, 7) }
            RenameDialog(currentTitle, onDismissRename, true, onRenameItem)
        }

        val threadToRename = renamingThreadState.value
        if (threadToRename != null) {
            // A thread with no title keeps the empty starting text in the dialog.
            val currentTitle = threadTitle(threadToRename)
            if (currentTitle != null) {
                threadRenameTitle = currentTitle
            }
            val onDismissRename = remember { StateLambda(renamingThreadState, 14) }
            val onRenameThread = remember(viewModel, threadToRename) { RenameCallback(viewModel, threadToRename, 8) }
            RenameDialog(threadRenameTitle, onDismissRename, false, onRenameThread)
        }

        // With no error the function returns here, so every dialog must be declared above this
        // line to be shown.
        val error = errorState.value ?: return
        // Dismissing and confirming go through ErrorDialogAction with different numeric arguments.
        val onDismissError = remember(viewModel) { ErrorDialogAction(viewModel, 2) }
        val title = localizedString(2131886644)
        val message = error.message
        val confirmText = localizedString(2131886661)
        val onConfirmError = remember(viewModel) { ErrorDialogAction(viewModel, 3) }
        // No dismiss text is passed, so this dialog is given only the confirm action.
        ConfirmationDialog(
            onDismissRequest = onDismissError,
            title = title,
            text = message,
            confirmText = confirmText,
            onConfirm = onConfirmError,
        )
    }

    companion object {
        /**
         * Replaces the collapsed state of the given date groups: all of them are expanded first, then
         * [collapsedGroups] are marked as collapsed again.
         */
        @JvmStatic
        fun updateCollapsedDateGroups(
            viewModel: TaskListViewModel,
            groups: List<DateGroup>,
            collapsedSectionsState: MutableState<Set<String>>,
            collapsedGroups: Set<DateGroup>,
        ) {
            // Only "date:" keys for the given groups are replaced; other keys are kept. For
            // example, current {"date:TODAY", "date:EARLIER", "pinned"}, all three groups and
            // collapsed {LAST_WEEK} leave {"pinned"}, and the result is {"pinned",
            // "date:LAST_WEEK"}. The state is only read here; the new set goes to the view model.
            val current = collapsedSectionsState.value
            val remaining = current - groups.map { "date:" + it.name }.toSet()
            viewModel.setCollapsedSections(remaining + collapsedGroups.map { "date:" + it.name })
        }
    }
}
