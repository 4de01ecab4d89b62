package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.clickable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import java.time.Instant
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.animation.core.animateFloat
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import app.model.ConversationThread
import items.RenameTarget
import com.alnevio.mobile.R
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import app.cytalio.MultiActionInvoker
import app.diagnostics.localizedString
import app.model.EnvironmentType
import app.model.SessionScope
import app.model.SessionSort
import app.model.VoiceHistoryConversation
import app.navigation.restart
import app.navigation.restartGroup
import app.ui.ContentLambda
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import java.time.Duration

// The task list's own composables that the Java restart lambdas of app.chat call (TaskListKt).

/** The text the task list's empty state shows, as the tasks route provides it to its content (null: the list's own). */
@JvmField
val EmptyStateHolder: ProvidableCompositionLocal<String?> = compositionLocalOf { null }

/** The line between the task list's groups. */
@Composable
fun divider(modifier: Modifier) {
    HorizontalDivider(modifier = modifier.fillMaxWidth())
}

/** The task list while its first page loads: [rows] placeholder rows in place of the tasks. */
@Composable
fun SessionListSkeleton(modifier: Modifier = Modifier, rows: Int = 6) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        repeat(rows) { ChatButtons.drawSkeletonPlaceholder(Modifier.fillMaxWidth()) }
    }
}

/** [thread]'s status (its status key) in [textSize] sp, bold when [isBold] (SurfaceDrawLambda). */
@Composable
fun renderThreadStatus(thread: ConversationThread, textSize: Float = 12f, isBold: Boolean = false) {
    Text(thread.statusKey(), fontSize = textSize.sp, fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal)
}

/** [scope]'s name in the task list's log lines: the key the home selection stores it under ("all", "cloud", "ide", ...). */
fun scopeName(scope: SessionScope): String =
    SessionListPreferences.encodeHomeSelection(SessionListSelection(scope, SessionSort.DATE)).substringBefore('|')

// The task list's action row and paging button, as SectionInvoker and ButtonRenderer/ShowMoreItem call them.

/** A section's titled action: [text] as a tappable line in the accent colour, running [onClick]. */
@Composable
fun renderTitledAction(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        color = getThemeLocals().textPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * The list's "show more" button: runs [onClick] to load the next page; while [isLoading] it shows a small spinner
 * in its place and takes no taps.
 */
@Composable
fun loadMoreButton(isLoading: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.padding(4.dp).size(20.dp),
                strokeWidth = 2.dp,
            )
        } else {
            TextButton(onClick = onClick) {
                Text(localizedString(R.string.tasks_show_more), fontSize = 14.sp)
            }
        }
    }
}

// The task list's top bar, as its Java restart lambda (ContentRenderLambda) calls it.

/**
 * The task list's top bar, drawn with the composer its restart lambda is handed: the [leading] menu button, the
 * [label] title with the [scope] (and, when set, the [environment]) under it, and the actions: search ([content]),
 * the sort ([sort], tapped: [onSortClick] with the next sort) and a new task ([trailing]). Tapping the title runs
 * [onScopeClick] with the scope; [items] (the scope's environments) are listed under the title while [expanded].
 * While not [enabled] the actions are dimmed and do nothing; [selected] marks the title as the active filter;
 * [dismissible] shows a close glyph instead of the menu.
 */
fun showTopBar(
    enabled: Boolean,
    scope: SessionScope,
    sort: SessionSort,
    environment: EnvironmentType?,
    items: List<*>,
    label: String,
    selected: Boolean,
    onScopeClick: (SessionScope) -> Unit,
    onSortClick: (SessionSort) -> Unit,
    expanded: Boolean,
    leading: () -> Unit,
    content: () -> Unit,
    trailing: () -> Unit,
    dismissible: Boolean,
    composer: Composer,
    changed: Int,
) {
    restart(composer, changed) {
        val colors = getThemeLocals()
        Column(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(40.dp).clickable(onClick = leading).testTag("taskList.topBar.leading"),
                    contentAlignment = Alignment.Center,
                ) {
                    drawGlyph(if (dismissible) IconGlyph.CloseLine else IconGlyph.FileListLine, 22.sp, colors.iconPrimary)
                }
                Column(Modifier.weight(1f).clickable { onScopeClick(scope) }.padding(horizontal = 4.dp)) {
                    Text(label, color = colors.textPrimary, fontSize = 17.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium, maxLines = 1)
                    val subtitle = listOfNotNull(scopeName(scope), environment?.name?.lowercase()).joinToString(" · ")
                    Text(subtitle, color = colors.textTertiary, fontSize = 12.sp, maxLines = 1)
                }
                val actionAlpha = if (enabled) 1f else 0.4f
                listOf(
                    IconGlyph.SearchLine to content,
                    IconGlyph.FilterLine to { onSortClick(SessionSort.entries[(sort.ordinal + 1) % SessionSort.entries.size]) },
                    IconGlyph.AddLargeLine to trailing,
                ).forEach { (glyph, action) ->
                    Box(
                        Modifier.size(40.dp).clickable(enabled = enabled, onClick = action),
                        contentAlignment = Alignment.Center,
                    ) {
                        drawGlyph(glyph, 20.sp, colors.iconPrimary.copy(alpha = actionAlpha))
                    }
                }
            }
            if (expanded) {
                items.forEach { item ->
                    Text(item.toString(), color = colors.textSecondary, fontSize = 14.sp, modifier = Modifier.padding(start = 48.dp, top = 4.dp, bottom = 4.dp))
                }
            }
        }
    }
}


// The settings-style row DualModeComposable (kind 1) restarts.

/**
 * A settings row: [icon] in [tint] (the theme's secondary icon colour when unspecified), [title] over [subtitle], and
 * a check at the end while [checked]; a tap runs [onClick] while [enabled].
 */
@Composable
@JvmName("renderSettingRow")
fun renderSettingRow(
    title: String,
    tint: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: IconGlyph? = null,
    subtitle: String? = null,
    enabled: Boolean = true,
    checked: Boolean = false,
) {
    val colors = getThemeLocals()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            drawGlyph(icon, 20.sp, if (tint == Color.Unspecified) colors.iconSecondary else tint)
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, color = if (enabled) colors.textPrimary else colors.textDisabled, fontSize = 15.sp)
            if (!subtitle.isNullOrEmpty()) Text(subtitle, color = colors.textSecondary, fontSize = 13.sp)
        }
        if (checked) drawGlyph(IconGlyph.CheckLine, 18.sp, colors.accent)
    }
}

/**
 * A spinning loader glyph (TimedActionRunner's kind 2): [glyph] at [sizeSp] units, one turn every
 * [periodMillis] milliseconds, in the secondary text colour.
 */
@Composable
fun LoaderSpinner(sizeSp: Long, periodMillis: Long = 1_000L, glyph: IconGlyph = IconGlyph.Loader4Line) {
    val turn = rememberInfiniteTransition(label = "loader")
    val angle = turn.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            tween(periodMillis.toInt().coerceAtLeast(1), easing = LinearEasing),
        ),
        label = "loader.angle",
    )
    drawGlyph(
        glyph,
        sizeSp.toFloat().sp,
        getThemeLocals().textSecondary,
        Modifier.graphicsLayer { rotationZ = angle.value },
    )
}

// A scope's state in the task list, as MediaActionLambda restarts it.

/**
 * [scope]'s entry in the task list's scope row: its name, bold while it is [viewModel]'s scope; a tap (when
 * [enabled]) hands the scope to [onSelect] and then runs [onDone]. Guess: [loading] dims the entry while the scope's
 * first page loads and [selectedOnly] hides it unless it is the current scope; no caller names them further.
 */
@Composable
fun showSessionState(
    scope: SessionScope,
    viewModel: ChatViewModel,
    onSelect: (Any?) -> Unit,
    modifier: Modifier,
    loading: Boolean,
    selectedOnly: Boolean,
    enabled: Boolean,
    onDone: () -> Unit,
) {
    val current by viewModel.scopeFlow.collectAsState()
    val selected = current == scope
    if (selectedOnly && !selected) return
    Text(
        scopeName(scope),
        modifier
            .clickable(enabled = enabled) { onSelect(scope); onDone() }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        color = if (loading) AppTheme.colors.textSecondary else AppTheme.colors.textPrimary,
    )
}

// ---- A task row's details, as InstantStateLambda restarts them ----

/**
 * A task row's details: [thread]'s title (bold while [selected]), then its device and how long ago it was active
 * (against [now]) with its status when [showStatus]; at most [maxWidth] wide when given, [width] by [height] at
 * least, inset by [padding] with [spacing] between the lines; dimmed unless [enabled]. (Guess from the restart
 * lambda's arguments: no body anywhere.)
 */
@Composable
@JvmName("ThreadDetails")
fun ThreadDetails(
    thread: ConversationThread,
    now: Instant,
    showStatus: Boolean,
    modifier: Modifier = Modifier,
    maxWidth: Dp? = null,
    width: Dp = 0.dp,
    height: Dp = 0.dp,
    padding: Dp = 0.dp,
    spacing: Dp = 4.dp,
    enabled: Boolean = true,
    selected: Boolean = false,
) {
    val colors = getThemeLocals()
    val minutes = Duration.between(thread.lastActivityAt, now).toMinutes().coerceAtLeast(0)
    val ago = when {
        minutes < 60 -> "${minutes}m"
        minutes < 60 * 24 -> "${minutes / 60}h"
        else -> "${minutes / (60 * 24)}d"
    }
    val bounded = if (maxWidth != null) modifier.widthIn(max = maxWidth) else modifier
    Column(
        bounded.sizeIn(minWidth = width, minHeight = height).padding(padding).graphicsLayer { alpha = if (enabled) 1f else 0.5f },
        verticalArrangement = Arrangement.spacedBy(spacing),
    ) {
        Text(thread.title, color = colors.textPrimary, fontSize = 15.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal, maxLines = 1)
        Text("${thread.deviceName} · $ago", color = colors.textSecondary, fontSize = 12.sp, maxLines = 1)
        if (showStatus) renderThreadStatus(thread)
    }
}

// ---- The task list's colour marks app.ui.IndexedAction2 (kinds 4 and 5) restarts ----

/** A section's leading mark: a 3 by 14 dp bar in [color]. (A guess from its name and argument.) */
@Composable
@JvmName("sectionHeader")
fun sectionHeader(color: Color) {
    Box(
        Modifier.size(width = 3.dp, height = 14.dp).background(color, RoundedCornerShape(2.dp)),
    )
}

/** The divider glyph between a row's parts, in [color]. (A guess from its name and argument.) */
@Composable
@JvmName("showDividerIcon")
fun showDividerIcon(color: Color) {
    VerticalDivider(Modifier.size(width = 1.dp, height = 12.dp), color = color)
}

// The task list's composable form, as SectionsRetryLambda (class id 1) recomposes it and the tasks
// route draws it: it draws through the built TaskListContent with the values it is handed. [items] are the listed
// tasks, [sort] the header's sort, [time] the list's "now", [text] the search query, [enabled] shows the filter bar,
// [selection] the picked filter keys, [label] the selected filter's key, [count] the list's revision (guesses named in
// README); [listState] is the list's scroll state, which the built content keeps itself.
@Composable
fun TaskListContent(
    viewModel: TaskListViewModel,
    state: TaskListState,
    items: List<*>,
    sort: SessionSort,
    time: Instant,
    text: String,
    enabled: Boolean,
    selection: Set<*>,
    label: String,
    listState: LazyListState,
    count: Int,
    modifier: Modifier,
) {
    val threads = items.filterIsInstance<ConversationThread>()
    val filterKeys = selection.mapTo(HashSet()) { it.toString() }
    TaskListContent(
        headerState = state.headerState,
        modifier = modifier,
        bannerSlot = BannerSlot(legacyDeviceUpgradeBanner(viewModel)),
        notices = null,
        overlayContent = {},
        isEmbedded = false,
        workspace = state.workspace,
        scopes = listOf(state.scopeState.value),
        scopeState = state.scopeState,
        isSearching = remember { mutableStateOf(false) },
        archivedMode = false,
        viewModel = viewModel,
        onMenuClick = state.onMenuClick,
        onEnvironmentSelected = state.onEnvironmentSelected,
        now = time,
        showEnvironmentPicker = state.showEnvironmentPicker,
        onEnvironmentAction = { _, _ -> },
        isSelectionMode = false,
        showFilterBar = enabled,
        filterChips = emptyList<Any>(),
        hasActiveFilter = filterKeys.isNotEmpty(),
        hasSearchQuery = text.isNotBlank(),
        selectedFilterKey = label,
        filterSelection = FilterSelection(filterKeys),
        showCount = false,
        topBanner = state.topBanner,
        onReconnect = state.onReconnect,
        reconnectTarget = label,
        reconnectFlag = false,
        sortState = state.sortState,
        searchQueryState = state.searchQueryState,
        showArchivedState = remember { mutableStateOf(false) },
        selectedEnvironmentState = state.selectedEnvironmentState,
        showFilterDialog = remember { mutableStateOf(false) },
        chipMenuState = remember { mutableStateOf<Any?>(null) },
        sheetKindState = remember { mutableStateOf(SheetKind.Hidden) },
        showBottomBar = false,
        bottomBarCollapsed = false,
        groupByRecent = false,
        listData = TaskListData(threads, "${state.scopeState.value}:$sort", count),
        scrollTargetState = remember { mutableStateOf<String?>(null) },
        loadState = remember { mutableStateOf(ListLoadState(canReorder = false, isReordering = false)) },
        collapsedSectionsState = state.collapsedSectionsState,
        pendingItems = viewModel.pendingDetailIds.toList(),
        fabOnlyOnTasksTab = false,
        selectedTab = HomeTab.TASKS,
        hideFabOnTasksTab = false,
        hideFab = false,
        fabVisibility = remember { mutableStateOf(1f) },
        onOpenTask = state.onOpenTask,
        attachments = ArrayList<Any>(),
        fabInteractionSource = remember { MutableInteractionSource() },
        compactControls = false,
        bottomPanel = null,
        bottomPanelExpanded = false,
        selectedThreadState = remember { mutableStateOf<ThreadPreview?>(null) },
        view = LocalView.current,
        onThreadClick = state.onOpenTask,
        refreshTimestamp = state.refreshTimestamp,
        secondaryFilterSelection = FilterSelection(emptySet()),
        scrollBehaviorState = remember { mutableStateOf(0f) },
        showThreadPreviews = true,
        showEnvironmentBadges = true,
        showRepositoryNames = true,
        allowReorder = false,
        showPendingDialog = remember { mutableStateOf(false) },
        showPendingBadge = false,
        pinnedThreads = state.pinnedThreads,
        listError = state.listError,
        isLoadingMore = state.isLoadingMore,
        canLoadMore = state.canLoadMore,
        isEmptyState = threads.isEmpty(),
        showOnboarding = false,
        isOffline = state.isOffline,
        isPremium = false,
        listConfig = TaskListConfig(),
        columnCount = 1,
        expandedThreadState = remember { mutableStateOf<String?>(null) },
        highlightedThreadState = remember { mutableStateOf<String?>(null) },
        renamingItemState = remember { mutableStateOf<RenameTarget?>(null) },
        archivingIds = state.archivingIds,
        deletingIds = viewModel.pendingDeleteIds.collectAsState(),
        ignoredState = remember { mutableStateOf<Any?>(null) },
        renamingThreadState = remember { mutableStateOf<ConversationThread?>(null) },
        deletingThreadState = remember { mutableStateOf<ConversationThread?>(null) },
        deletingEnvironmentState = remember { mutableStateOf<VoiceHistoryConversation?>(null) },
        renamingEnvironmentState = remember { mutableStateOf<VoiceHistoryConversation?>(null) },
        errorState = state.errorState,
    )()
}

// The collapse toggle of a list section (ActionRouter's "pinned" handlers), in the form Java calls.
/** [toggleCollapsed]: collapses the section [key] when open, opens it when collapsed; [collapsedBuckets] follows a date group. */
@Suppress("UNCHECKED_CAST")
fun toggleSelection(viewModel: ChatViewModel, collapsedBuckets: MutableState<*>, key: String) =
    toggleCollapsed(viewModel, collapsedBuckets as MutableState<Set<ThreadBucket>>, key)

// The workspace content the ListItemRenderer restarts, written (no file holds
// it): a bar with a back action ([onBack]) and [endActions], then the workspace's tab row of [tabCount] tabs (a pick
// hands its index to [onSelectTab]) while [showsTabs]. Guess: every argument's role (the restart lambda's fields are
// scrambled); the rest are read by no step yet.
@Composable
@Suppress("UNUSED_PARAMETER")
fun WorkspaceContent(
    viewModel: ChatViewModel,
    onBack: () -> Unit,
    onSelectTab: (Int) -> Unit,
    onOpen: (Any?) -> Unit,
    endActions: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    tabCount: Int = 0,
    showsTabs: Boolean = false,
    isLoading: Boolean = false,
    isRefreshing: Boolean = false,
    onRefresh: (Any?) -> Unit = {},
    isEmbedded: Boolean = false,
    onDismiss: (Any?) -> Unit = {},
    showsBack: Boolean = true,
) {
    Column(modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showsBack) TextButton(onClick = onBack) { Text("<") }
            Spacer(Modifier.weight(1f))
            endActions()
        }
        if (showsTabs && tabCount > 0) {
            Row(Modifier.fillMaxWidth()) {
                repeat(tabCount) { index ->
                    TextButton(onClick = { onSelectTab(index) }) { Text("${index + 1}") }
                }
            }
        }
        if (isLoading || isRefreshing) SessionListSkeleton(rows = 3)
    }
}

// ---- The row app.cytalio.MultiActionInvoker (kind 4) restarts, in the Java call form ----
/**
 * A location row for [key]: [label], accented while [selected]; a tap runs [onClick] while [enabled]. A guess from its
 * arguments (the key names its test tag).
 */
fun showLocationRow(
    key: ChatItem2,
    selected: Boolean,
    enabled: Boolean,
    label: String,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int,
) = restartGroup(composer, 0x7f1a0b4b, changed, MultiActionInvoker(key, selected, enabled, label, onClick, changed)) {
    val colors = getThemeLocals()
    Text(
        label,
        Modifier.testTag("location.${projectSectionCollapseKey(key)}")
            .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        color = if (selected) colors.accent else colors.textPrimary,
    )
}

// The status task list, written (no file holds it) from its six arguments as
// app.ui.ContentLambda (selector 6) restarts it: a lazy list over the StatusTaskListContent
// (state.toContent), its groups the state's sections, the pinned order the state's, a gap before the first group
// once something is pinned. Its restart group recomposes through that frame.
@Composable
@NonRestartableComposable
internal fun showTaskList(
    state: StatusTaskListState,
    actions: StatusTaskListActions,
    now: Instant,
    activeContextId: String?,
    listState: LazyListState,
    modifier: Modifier,
) {
    restartGroup(currentComposer, 0x7f0b0d2b, 0,
        ContentLambda(state, actions, now, activeContextId, listState, modifier, 0)) {
        LazyColumn(modifier, state = listState) {
            state.toContent(
                actions, now, activeContextId, state.pinnedOrderedSessionIDs, state.sections,
                state.pinnedThreads.isNotEmpty() || state.pinnedVoiceConversations.isNotEmpty(),
            )(this)
        }
    }
}
