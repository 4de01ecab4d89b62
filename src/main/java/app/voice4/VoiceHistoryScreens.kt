/*
 * Renders the voice-mode history. renderTranscript merges session messages, tool groups and
 * pending captions into timeline items and shows them newest-first in a reversed LazyColumn. Three
 * pieces of local state drive overlays drawn after the list: an image pager, a single-image
 * preview and a tool-use sheet. renderInputMessage draws one message row, or a spinner for the
 * preparing placeholder, and routes artifact opening to loadArtifactView. That function checks
 * policy, then picks which session the artifact is loaded from.
 */
package app.voice4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.account.AccountApi
import app.session3.ArtifactLoader
import app.chat.AgentOutputUsageContext
import app.chat.ChannelKind
import app.ui.ImageViewer
import app.chat.InactiveState
import app.chat.LocalAgentOutputUsageContext
import app.chat.SessionController
import app.chat.ToolUseSheet
import app.chat.ToolUseSheetSelection
import app.chat.buildTimelineItems
import app.chat.DeviceScreens
import app.chat.resolveToolUseSheet
import app.chat.voiceTranscriptItems
import androidx.compose.foundation.lazy.LazyColumn
import app.model.DeliveredArtifactFile
import app.model.Message2
import app.model.ToolUseGroup
import app.ui.LocalChatActions
import app.ui.resolveArtifactSessionId

object VoiceHistoryScreens {
    /**
     * The default is a no-op, so a transcript composed with no provider for this local ignores
     * copy actions.
     */
    val LocalOnCopy =
        staticCompositionLocalOf<(String, String) -> Unit> {
            {
                    _,
                    _,
                ->
            }
        }

    @Composable
    internal fun renderInputMessage(
        message: Message2,
        detail: SessionController,
        repository: AccountApi,
        onCopy: (String, String) -> Unit,
        onResend: (Message2) -> Unit,
    ) {
        // Falls back to an empty string when there is no session info yet; that value still
        // reaches the usage context and the row.
        val sessionID = detail.sessionInfo()?.id.orEmpty()
        val chatActions = LocalChatActions.current
        // The row gets both the current actions and this state holder, which keeps returning the
        // newest actions after later recompositions.
        val currentChatActions = rememberUpdatedState(chatActions)
        // The placeholder has no content yet, so it draws only a right-aligned 22dp spinner and
        // returns before the usage context and row are built.
        if (message.messageId == "voice.input.preparing") {
            Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
            }
            return
        }
        // Keyed on detail and message, so the same lambda instance is reused across recompositions
        // until either one changes.
        val onUsageClick = remember(detail, message) { { detail.showUsage(message) } }
        val usageContext =
            AgentOutputUsageContext(
                sessionID = sessionID,
                environmentType = "CLOUD",
                onCopied = onUsageClick,
            )
        CompositionLocalProvider(LocalAgentOutputUsageContext provides usageContext) {
            VoiceHistoryMessageRow(
                message = message,
                detail = detail,
                repository = repository,
                sessionID = sessionID,
                onCopy = onCopy,
                onResend = onResend,
                chatActions = chatActions,
                latestChatActions = currentChatActions,
                onLoadArtifactView = { artifactView, artifactViewingAllowed ->
                    loadArtifactView(repository, detail, message, artifactView, artifactViewingAllowed)
                },
            )
        }
    }

    /**
     * topInset and bottomInset are dp amounts used in the list's content padding. The top also
     * gets a fixed 18dp, so topInset 40 gives 58dp of top padding.
     */
    @Composable
    internal fun renderTranscript(
        detail: SessionController,
        list: List<VoicePendingCaption>,
        topInset: Float = 0f,
        bottomInset: Float = 76f,
        onCopy: (String, String) -> Unit = LocalOnCopy.current,
        repository: AccountApi = DeviceScreens.rememberPreferences2(),
    ) {
        val messages = detail.history().messages
        val toolGroups = detail.sessionInfo()?.toolGroups ?: emptyList<ToolUseGroup>()
        // Rebuilt only when messages, tool groups or pending captions change, so unrelated
        // recompositions do not re-merge the history.
        val entries =
            remember(messages, toolGroups, list) {
                mergeVoiceHistoryEntries(
                    messages,
                    toolGroups,
                    list,
                )
            }
        val listState = rememberLazyListState()
        val toolSheetSelection = remember { mutableStateOf<ToolUseSheetSelection?>(null) }
        val imagePreview = remember { mutableStateOf<String?>(null) }
        val gallery = remember { mutableStateOf<Pair<List<String>, Int>?>(null) }
        // Part of the key below: changing the highlighted index rebuilds the timeline items even
        // when the entries are unchanged.
        val highlightedIndex = detail.highlightedIndex()
        val timelineItems =
            remember(entries, highlightedIndex) {
                buildTimelineItems(
                    entries,
                    highlightedIndex,
                    ChannelKind.Voice,
                )
            }
        // Newest item first, matching the reversed layout below.
        val reversedItems = remember(timelineItems) { timelineItems.reversed() }
        // Starts true, so the newest item is followed from the first load. The same state object
        // is handed to the nested-scroll connection, which means this screen and that connection
        // share one flag.
        val followLatest = remember { mutableStateOf(true) }
        val scrollConnection = remember { FocusDismissCallback(followLatest) }
        LaunchedEffect(listState) {
            // With reverseLayout, index 0 is the newest item at the bottom, so reaching it turns
            // following back on. Nothing in this collector ever sets the flag to false.
            snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
                if (index == 0) {
                    followLatest.value = true
                }
            }
        }
        // The key of the newest item; when a new message or caption changes it, the effect below
        // runs again.
        val latestKey = reversedItems.firstOrNull()?.key
        LaunchedEffect(latestKey) {
            if (followLatest.value) {
                // Scrolls only while following is on, so with the flag cleared the current
                // position is kept when new items arrive.
                listState.animateScrollToItem(0)
            }
        }
        // Jumps without animation whenever the controller's session, turn or history key changes,
        // but only if there are messages to show.
        LaunchedEffect(detail, detail.sessionKey(), detail.turnKey(), detail.historyKey()) {
            if (detail.history().messages.isNotEmpty()) {
                listState.scrollToItem(0)
            }
        }
        val isInactive = detail.state() is InactiveState
        // Because of reverseLayout, items are passed newest-first and index 0 is drawn at the
        // bottom. Spacing between items is 14dp.
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .nestedScroll(scrollConnection)
                    .testTag("voiceHistory.transcript"),
            state = listState,
            contentPadding = PaddingValues(16.dp, (18 + topInset).dp, 16.dp, bottomInset.dp),
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            voiceTranscriptItems(
                reversedItems,
                isInactive,
                detail,
                toolSheetSelection,
                gallery,
                repository,
                onCopy,
                imagePreview,
            )
        }
        // Each overlay closes itself by setting its state back to null. The pager opens on the
        // index stored in the pair's second value, within the URL list in its first.
        val galleryValue = gallery.value
        if (galleryValue != null) {
            ImageViewer.showImagePager(galleryValue.first, galleryValue.second, { gallery.value = null })
        }
        val previewUrl = imagePreview.value
        if (previewUrl != null) {
            ImageViewer.showImage(previewUrl, { imagePreview.value = null })
        }
        val selection = toolSheetSelection.value
        if (selection != null) {
            // Resolves the selection against timelineItems in their original, non-reversed order.
            ToolUseSheet(
                resolveToolUseSheet(selection, timelineItems),
                detail.expandedToolIds(),
                selection.fromLiveUnfoldedRow,
                { toolSheetSelection.value = null },
            )
        }
    }

    /**
     * Throws IllegalStateException when artifact viewing is not allowed, and
     * IllegalArgumentException when there is no current thread. When the resolved session ID
     * differs from the current thread's ID, it fetches that session through the repository;
     * otherwise it reuses the current thread.
     */
    internal suspend fun loadArtifactView(
        repository: AccountApi,
        detail: SessionController,
        message: Message2,
        artifactView: DeliveredArtifactFile,
        artifactViewingAllowed: Boolean,
    ): ArtifactLoader {
        check(artifactViewingAllowed) { "Artifact viewing is disabled by organization policy." }
        val current =
            requireNotNull(detail.currentThread()) {
                "Required value was null."
            }
        val sessionID = current.id
        val resolvedID =
            resolveArtifactSessionId(message, artifactView, sessionID)
        val session =
            if (resolvedID != sessionID) {
                repository.fetchConversationConfig(resolvedID)
            } else {
                current
            }
        // The session is resolved once, above; the lambda only returns that value.
        return ArtifactLoader(repository, { session })
    }
}
