package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import app.model.ConversationThread
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.unit.dp
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.model.SessionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/**
 * The task list screen's state setters that its lambdas and effects call: the search field's expanded flag and the sort
 * menu's open flag, each held in a [MutableState].
 */
object TaskListUi {
    // The sort menu's section titles' end inset in dp (TaskListComposable variant 1; their start
    // inset is 8 more). A guess: no file holds the value.
    @JvmField
    val panelSpacing: Float = 12f

    /** Sets the search field's expanded flag. */
    @JvmStatic
    fun setOpen(state: MutableState<Boolean>, open: Boolean) {
        state.value = open
    }

    /** Sets the sort menu's open flag. */
    @JvmStatic
    fun setSortOpen(state: MutableState<Boolean>, open: Boolean) {
        state.value = open
    }

    /**
     * A one-line label centred in [modifier]'s bounds (the product title WaveformView.render lays over its canvas);
     * with [showArrow] an arrow glyph follows the text.
     */
    /** [showLabeledArrow] in its Java call form (changed flags and composer first), restarting through SwitchedComposableLambda's label kind. */
    @JvmStatic
    fun showLabeledArrow(changed: Int, composer: androidx.compose.runtime.Composer, modifier: Modifier, label: String, showArrow: Boolean) =
        app.navigation.restartGroup(composer, 0x7f1a0063, changed, app.benefits.SwitchedComposableLambda(label, modifier, showArrow, changed, 8)) {
            showLabeledArrow(modifier, label, showArrow)
        }

    @Composable
    @JvmStatic
    fun showLabeledArrow(modifier: Modifier, label: String, showArrow: Boolean) {
        Row(
            modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                label,
                color = getThemeLocals().textPrimary,
                fontSize = 17.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (showArrow) {
                drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, getThemeLocals().textSecondary)
            }
        }
    }

    // The selection menu TaskListSelectionContent and PanelLambda call.

    /**
     * The task list's selection menu: [title] over the [items] of [environmentType] (every type with
     * [showAll]) whose name holds [query]; a tap on a row hands its item to [onSelect] while [enabled].
     * The row of [selectedId], or the item that is the list's current [scope], carries a check mark.
     * While [loading] a spinner stands in for the rows. Opened from a [screen] (none in compact
     * layouts), the menu shows its title above the rows.
     */
    @Composable
    @JvmStatic
    fun showSelectionMenu(
        scope: SessionScope,
        environmentType: EnvironmentType,
        items: List<*>,
        onSelect: (Any?) -> Unit,
        modifier: Modifier,
        title: String,
        enabled: Boolean,
        loading: Boolean,
        query: String? = null,
        selectedId: String? = null,
        showAll: Boolean = false,
        screen: Screen?,
    ) {
        val needle = query?.trim().orEmpty()
        val rows = items.filter { item ->
            val typeMatches = showAll || item !is RemoteEnvironment || item.type == environmentType
            typeMatches && (needle.isEmpty() || selectionLabel(item).contains(needle, ignoreCase = true))
        }
        Column(modifier) {
            if (screen != null) {
                Text(
                    title,
                    color = getThemeLocals().textSecondary,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            if (loading) {
                CircularProgressIndicator(Modifier.padding(16.dp).size(20.dp), strokeWidth = 2.dp)
            } else {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    for (item in rows) {
                        val selected = item == scope || (selectedId != null && selectionId(item) == selectedId)
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable(enabled = enabled) { onSelect(item) }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                selectionLabel(item),
                                color = if (enabled) getThemeLocals().textPrimary else getThemeLocals().textSecondary,
                                fontSize = 15.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.weight(1f),
                            )
                            if (selected) {
                                drawGlyph(IconGlyph.CheckLine, 18.sp, getThemeLocals().textPrimary)
                            }
                        }
                    }
                }
            }
        }
    }

    // The thread list the ScreenLambda2 (kind 0) restarts, written (no file
    // holds it): one row per thread over [listState]; a tap opens the thread, a long press asks for its menu, and the
    // row's two actions pin and archive it. Guess: the four callbacks' roles, from the list's own row and sheet.
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    @JvmStatic
    fun showThreadList(
        threads: List<*>,
        listState: androidx.compose.foundation.lazy.LazyListState,
        onOpen: (ConversationThread) -> Unit,
        onMenu: (ConversationThread) -> Unit,
        onPin: (ConversationThread) -> Unit,
        onArchive: (ConversationThread) -> Unit,
        modifier: Modifier,
    ) {
        val rows = threads.filterIsInstance<ConversationThread>()
        androidx.compose.foundation.lazy.LazyColumn(modifier, state = listState) {
            items(rows.size) { index ->
                val thread = rows[index]
                Row(
                    Modifier
                        .fillMaxWidth()
                        .combinedClickable(onClick = { onOpen(thread) }, onLongClick = { onMenu(thread) })
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        threadDisplayTitle(thread),
                        color = getThemeLocals().textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                    androidx.compose.material3.TextButton(onClick = { onPin(thread) }) {
                        Text(androidx.compose.ui.res.stringResource(if (thread.isPinned) com.alnevio.mobile.R.string.action_unpin else com.alnevio.mobile.R.string.action_pin))
                    }
                    androidx.compose.material3.TextButton(onClick = { onArchive(thread) }) {
                        Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.action_archive))
                    }
                }
            }
        }
    }

    // The sort button the ScreenLambda (kind 2) restarts, written (no file holds
    // it): [icon] and the sort's name; a tap runs [onClick] (the caller opens the menu), the menu shows while
    // [expanded] with one item per sort (the current one checked), a pick hands the sort to [onSelect]. Guess: [scope]
    // is read by no step, the flag's role from the menu's arguments.
    @Composable
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun showSortButton(
        scope: SessionScope,
        sort: app.model.SessionSort,
        expanded: Boolean,
        onClick: () -> Unit,
        onSelect: (app.model.SessionSort) -> Unit,
        modifier: Modifier,
        icon: IconGlyph,
        onDismiss: () -> Unit,
    ) {
        androidx.compose.foundation.layout.Box(modifier) {
            Row(Modifier.clickable(onClick = onClick).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                drawGlyph(icon, 16.sp, getThemeLocals().textSecondary)
                Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.tasks_sort_by), color = getThemeLocals().textPrimary, fontSize = 14.sp)
            }
            androidx.compose.material3.DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
                for (item in app.model.SessionSort.values()) {
                    androidx.compose.material3.DropdownMenuItem(
                        text = { Text(item.name.lowercase().replaceFirstChar { it.uppercase() }) },
                        onClick = { onSelect(item) },
                        trailingIcon = if (item == sort) ({ drawGlyph(IconGlyph.CheckLine, 16.sp, getThemeLocals().textPrimary) }) else null,
                    )
                }
            }
        }
    }

    /** A menu row's text: an environment's name, else the item as it prints. */
    private fun selectionLabel(item: Any?): String = when (item) {
        is RemoteEnvironment -> item.name
        else -> item.toString()
    }

    /** A menu row's id, as [showSelectionMenu]'s selectedId names it. */
    private fun selectionId(item: Any?): String? = when (item) {
        is RemoteEnvironment -> item.id
        else -> item?.toString()
    }

    // The session list the app.cytalio.DispatchTask (kind 3) restarts, written
    // (no file holds it): [pager]'s visible sessions in [sort]'s order, each selected by a tap and renamed by a long
    // press, with a pin or unpin action by its pinned flag; [scope] and [now] are kept (guesses from the arguments).
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    @JvmStatic
    fun showSessions(
        scope: SessionScope, sort: app.model.SessionSort, pager: ArchivePagerState, now: java.time.Instant,
        onPin: (ConversationThread) -> Unit, onUnpin: (ConversationThread) -> Unit,
        onSelect: (ConversationThread) -> Unit, onRename: (ConversationThread) -> Unit,
    ) {
        val rows = pager.visibleRows.value.let { threads ->
            when (sort) {
                app.model.SessionSort.DATE -> threads.sortedByDescending { it.lastActivityAt }
                app.model.SessionSort.PROJECT -> threads.sortedBy { it.projectName.orEmpty() }
                app.model.SessionSort.STATUS -> threads.sortedBy { it.phase.toString() }
            }
        }
        Column(Modifier.fillMaxWidth()) {
            rows.forEach { thread ->
                Row(
                    Modifier.fillMaxWidth().combinedClickable(onLongClick = { onRename(thread) }) { onSelect(thread) }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(thread.title, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                    androidx.compose.material3.TextButton(onClick = { if (thread.isPinned) onUnpin(thread) else onPin(thread) }) {
                        Text(androidx.compose.ui.res.stringResource(if (thread.isPinned) com.alnevio.mobile.R.string.action_unpin else com.alnevio.mobile.R.string.action_pin))
                    }
                }
            }
        }
    }
}
