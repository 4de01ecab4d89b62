package conversation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.showPlaceholderBanner
import config.DetailConfig
import model.ConversationSnapshot

// Written from conversation.stateContent, their one caller (no file held them): the callbacks and input it destructures
// and hands on, in its order.
data class ConversationDetailContainerEvents(
    val onRetry: () -> Unit,
    val onLoadOlder: () -> Unit,
    val onRefresh: () -> Unit,
    val onMessageEvent: (Any?) -> Unit,
    val onLinkClick: (String) -> Unit,
    val onImageClick: (Any?) -> Unit,
    val onFileClick: (Any?) -> Unit,
)

data class ComposerInput(
    val text: String,
    val onTextChange: (String) -> Unit,
    val attachments: List<Any?>,
    val onAttachmentsChange: (List<Any?>) -> Unit,
    val suggestions: List<String>,
    val onSuggestionClick: (String) -> Unit,
    val placeholder: String?,
)

data class MessageActions(
    val onCopy: (Any?) -> Unit,
    val onEdit: (Any?) -> Unit,
    val onRetryMessage: (Any?) -> Unit,
    val onShare: (Any?) -> Unit,
    val onFeedback: (Any?) -> Unit,
)

data class MessageListEvents(
    val onRefresh: () -> Unit,
    val onLoadOlder: () -> Unit,
    val onMessageEvent: (Any?) -> Unit,
    val onLinkClick: (String) -> Unit,
    val onImageClick: (Any?) -> Unit,
    val onFileClick: (Any?) -> Unit,
    val onScrollEvent: ((Any?) -> Unit)?,
)

/**
 * The conversation's messages over the bottom bar's height. Guess: the snapshot names no member, so the list draws
 * only its states: the initial loader, the error with a refresh, or the empty placeholder.
 */
@Composable
fun ConversationMessageList(
    snapshot: ConversationSnapshot,
    events: MessageListEvents,
    bottomBarHeight: Int,
    header: Any?,
    input: ComposerInput,
    footer: Any?,
    callbacks: MessageCallbacks,
    initialLoader: Boolean,
    initialError: Boolean,
    initialEmpty: Boolean,
    config: DetailConfig,
) {
    Box(Modifier.fillMaxSize().padding(bottom = bottomBarHeight.dp), contentAlignment = Alignment.Center) {
        when {
            initialLoader -> CircularProgressIndicator()
            initialError -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Button(onClick = events.onRefresh) { Text("Retry") }
            }
            initialEmpty -> showPlaceholderBanner(Modifier.fillMaxSize(), input.placeholder, false)
        }
    }
}
