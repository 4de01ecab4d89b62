package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.bridge2.WebBridgeAdapter
import app.diagnostics.LocalizedStrings
import app.model.ConversationThread
import app.model.RemoteSessionQuery
import app.model.SessionScope
import app.model.SessionSort
import app.model.VoiceHistoryConversation
import app.navigation.NavigationController
import app.navigation.NavigationEntry
import app.voice3.ActiveKeyGate
import java.time.Instant
import java.util.WeakHashMap

/**
 * The archive page's list: the archived threads and voice conversations the pager holds. A thread row
 * opens its session, a voice row its conversation; each row's restore button unarchives it. The pager
 * lists for [scope] and [sort], and pages on when the last three rows show.
 */
@Composable
fun TaskListUi.showTaskList(
    scope: SessionScope,
    sort: SessionSort,
    listState: ArchivePagerState,
    now: Instant,
    onToggleSession: (String) -> Unit,
    onToggleSortMode: (Any) -> Unit,
    onNavigateToSession: (VoiceHistoryConversation) -> Unit,
    @Suppress("UNUSED_PARAMETER") onLayoutToggle: (ArchiveProjectTrigger) -> Unit,
) {
    val threads by listState.visibleRows
    val voices by listState.archivedRows
    LaunchedEffect(listState, scope, sort) {
        listState.sheet = RemoteSessionQuery(scope, sort, archivedOnly = true)
        listState.rebuildVisible()
        listState.startLoading()
    }
    // The pager follow (CallbackRouter id 20): it loads more once the last three rows show.
    val lazyState = rememberLazyListState()
    LaunchedEffect(lazyState, listState) {
        snapshotFlow { (lazyState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) to lazyState.layoutInfo.totalItemsCount }
            .collect(app.bridge.CallbackRouter(20, listState))
    }
    LazyColumn(Modifier.fillMaxWidth().testTag("archive.list.$scope.$sort"), state = lazyState) {
        items(threads, key = { it.id }) { thread ->
            ArchiveRow(thread.title, { onToggleSession(thread.id) }, { onToggleSortMode(thread) })
        }
        itemsIndexed(voices, key = { _, it -> "voice:" + it.id }) { index, voice ->
            ArchiveRow(voice.name, { onNavigateToSession(voice) }, { onToggleSortMode(voice) })
        }
    }
}

@Composable
private fun ArchiveRow(title: String, onOpen: () -> Unit, onRestore: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(16.dp, 8.dp)) {
        Text(title, Modifier.weight(1f))
        TextButton(onRestore) { Text(LocalizedStrings.getLocalizedString(R.string.composer_action_restore)) }
    }
}

/** A project row's request to restore a thread of [projectId]; no archive row sends one yet. */
class ArchiveProjectTrigger(val id: String, val projectId: String?)

/** The pages the archive opens: a voice conversation's detail page, with its title and flags as ConversationNavCallback (kind 3) opens it. */
sealed class Route(val name: String, val params: Map<String, Any?>) {
    class Conversation(conversation: VoiceHistoryConversation) : Route("voice-history-detail", mapOf(
        "voiceConversationId" to conversation.id,
        "voiceConversationTitle" to conversation.title,
        "voicePinned" to conversation.pinned.toString(),
        "voiceArchived" to conversation.archived.toString(),
    ))
}

/** Opens [route] above this entry. */
fun NavigationEntry.push(route: Route) = navigate(route.name, route.params)

/** Restores an archived thread (kind 0) or voice conversation (kind 1) from the archive page. */
fun ChatViewModel.pushShellEvent(sortMode: Any, listState: ArchivePagerState, navigator: NavigationController, fallbackTitle: String) {
    ThreadOrConversationCallback(this, listState, navigator, fallbackTitle, if (sortMode is ConversationThread) 0 else 1).invoke(sortMode)
}

/** Restores the listed archived thread of [id]; nothing when the page no longer lists it. */
fun ChatViewModel.addArchivedSession(id: String, listState: ArchivePagerState, navigator: NavigationController, fallbackTitle: String) {
    val thread = listState.visibleRows.value.firstOrNull { it.id == id } ?: return
    ThreadOrConversationCallback(this, listState, navigator, fallbackTitle, 0).invoke(thread)
}

private val keyGates = WeakHashMap<ChatViewModel, ActiveKeyGate>()

/** The voice conversations' lifecycle gate over [ChatViewModel.voiceHistoryRepository], one per view model (graph key 144's form). */
val ChatViewModel.activeKeyGate: ActiveKeyGate
    get() = synchronized(keyGates) {
        keyGates.getOrPut(this) {
            ActiveKeyGate(WebBridgeAdapter(19, checkNotNull(voiceHistoryRepository) { "No voice conversation server" })).also { gate ->
                // The gate's events (a conversation archived, restored or renamed) reach the lists and the row cache.
                val rows = checkNotNull(voiceRowCache) { "No voice row cache" }
                viewModelScope.launch { collectProjectFlow(gate, this@activeKeyGate, rows) }
            }
        }
    }

/** The archive pager as the restore callbacks name it (ContinuationDispatcher kind 4). */
typealias ProgressState = ArchivePagerState

/** Whether the home list shows the thread of [id]: it holds it, not archived (an archived one the list holds stays off it). */
fun ChatViewModel.containsThread(id: String): Boolean = listedThreads.value.any { it.id == id && !it.isArchived }
