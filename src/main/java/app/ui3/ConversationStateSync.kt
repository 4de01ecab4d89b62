/*
 * Keeps a conversation's return panel and continuation in step with the current back stack entry
 * when run as a coroutine block. ConversationStateSync holds the states it edits. Its invoke first
 * closes the panel through closeReturnPanel if the entry has changed since lastEntryId was
 * recorded. It then sets or clears continuation for new chats and the detail route.
 */
package app.ui3

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import app.chat.ChatViewModel
import app.session2.PageState
import app.model.WorkspaceSnapshot
import kotlinx.coroutines.CoroutineScope

class ConversationStateSync(
    val newChat: Boolean,
    val viewModel: ChatViewModel,
    val draftMode: Boolean,
    val visibleState: MutableState<Boolean>,
    val currentEntry: MutableState<NavBackStackEntry?>,
    val lastEntryId: MutableState<String?>,
    val hostState: MutableState<Boolean>,
    val scrollState: MutableState<Boolean>,
    val messagesState: MutableState<PageState>,
    val scope: CoroutineScope,
    val selectedState: MutableState<List<String>>,
    val pageState: ScrollState,
    val layoutState: MutableState<String?>,
    val continuation: MutableState<WorkspaceSnapshot?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (isActive(visibleState)) {
            val currentId = currentEntry.value?.id
            // Example: lastEntryId 'a' and current entry 'b' hide the panel, clear the recorded id
            // and close it with false; matching ids, including both null, leave everything
            // unchanged.
            if (currentId != lastEntryId.value) {
                visibleState.value = false
                lastEntryId.value = null
                closeReturnPanel(
                    hostState,
                    scrollState,
                    messagesState,
                    scope,
                    selectedState,
                    viewModel,
                    pageState,
                    layoutState,
                    continuation,
                    false
                )
            }
        }
        // This step runs whether or not the panel was closed above: a new chat always stores a
        // fresh workspace snapshot, while outside draft mode only the exact detail route clears
        // continuation and hides.
        if (newChat) {
            continuation.value = viewModel.workspaceSnapshot()
        } else if (!draftMode) {
            val route = currentEntry.value?.destination?.route
            if (route == "detail?sessionId={sessionId}&draftId={draftId}&draftSource={draftSource}&draftProduct={draftProduct}&draftCandidates={draftCandidates}&draftCandidatePolicy={draftCandidatePolicy}&draftRealtimeVoice={draftRealtimeVoice}&draftPreferredDesktopType={draftPreferredDesktopType}&userMessageId={userMessageId}&legacyUserMessageId={legacyUserMessageId}&automationSource={automationSource}") {
                continuation.value = null
                visibleState.value = false
            }
        }
    }
}
