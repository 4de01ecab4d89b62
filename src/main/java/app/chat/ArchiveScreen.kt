/*
 * Composes the archive page from a ChatViewModel supplied through LocalShellSession, collecting
 * its archive scope, sort, refresh key and session list. It keeps one ArchiveSortHandler per
 * combination of scope, effective sort and refresh key, and feeds it the sessions whenever either
 * changes. The handler is disposed when it is replaced or when the screen leaves composition. An
 * archive refresh and ArchiveNavigation run once on entry. TaskListUi's callbacks route toggles,
 * sort changes and navigation back to the view model and the navigation entry.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.model.SessionSort
import app.navigation.NavigationEntry
import app.navigation.LocalOverlayController as LocalNavigationController
import app.diagnostics.LocalizedStrings
import app.ui.SettingsTheme
import app.ui.TopBar
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding

/**
 * This is a static local with a null default, and ArchiveScreen throws when nothing is provided.
 */
val LocalShellSession = staticCompositionLocalOf<ChatViewModel?> { null }

@Composable
internal fun ArchiveScreen(entry: NavigationEntry) {
    // Fails fast when no ChatViewModel is provided through LocalShellSession.
    val session = LocalShellSession.current
        ?: error("Archive requires the shell session owner")
    // Each collected flow recomposes the screen when the view model emits.
    val scope by session.archiveScope.collectAsState()
    val storedSort by session.archiveSort.collectAsState()
    val refreshKey by session.archiveRefreshKey.collectAsState()
    val sessions by session.archivedSessions.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // The archive has no project grouping, so fall back to date order
    var sort = storedSort
    if (sort == SessionSort.PROJECT) sort = SessionSort.DATE
    // A new handler is built whenever scope, effective sort or refreshKey changes. A stored
    // PROJECT sort and DATE map to the same key, so switching between them keeps the handler.
    val listState = remember(scope, sort, refreshKey) { ArchiveSortHandler(session, coroutineScope) }
    val navigator = LocalNavigationController.current
    val untitled = LocalizedStrings.getLocalizedString(R.string.chat_untitled)
    val now = rememberNow()
    // Keyed on listState, so a replaced handler is disposed when its successor arrives, and the
    // last one is disposed on leaving composition.
    DisposableEffect(listState) {
        onDispose { listState.dispose() }
    }
    // Restarts for each new handler or session list, so a fresh handler receives the current
    // sessions at once.
    LaunchedEffect(listState, sessions) { listState.submitSessions(sessions) }
    // Keyed on Unit, so the refresh runs once per composition of this screen, not on sort or scope
    // changes.
    LaunchedEffect(Unit) { session.refreshArchive() }
    // The page's opening is tracked and logged (ArchiveNavigation), once per entry as well.
    LaunchedEffect(Unit, block = ArchiveNavigation(session, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    Column(
        modifier = (
                Modifier
                    .fillMaxSize()
                    .background(SettingsTheme.background)
            ).statusBarsPadding().navigationBarsPadding().testTag("archive.page"),
    ) {
        TopBar(LocalizedStrings.getLocalizedString(R.string.archive_title), {
            // The back button pops this entry.
            entry.pop()
        }, backgroundColor = SettingsTheme.background, navigationTag = "nav.backButton")
        TaskListUi.showTaskList(
            scope = scope,
            sort = sort,
            listState = listState,
            now = now,
            onToggleSession = { session.addPendingSession(id = it, entry = entry) },
            onToggleSortMode = {
                session.pushShellEvent(
                    sortMode = it,
                    listState = listState,
                    navigator = navigator,
                    fallbackTitle = untitled,
                )
            },
            onNavigateToSession = { entry.push(Route.Conversation(it)) },
            onLayoutToggle = { trigger ->
                trigger.projectId?.let {
                    // Only triggers carrying a projectId are forwarded; all others are ignored.
                    session.addArchivedSession(
                        id = trigger.id,
                        listState = listState,
                        navigator = navigator,
                        fallbackTitle = untitled,
                    )
                }
            },
        )
    }
}
