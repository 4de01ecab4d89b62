// The conversation detail's state content (conversation/ConversationDetail.kt's stateContent): its message list
// (ConversationMessageList, MessageListEvents, ComposerInput, MessageActions, showPlaceholderBanner) and its state
// types (common.ConversationDetailUiState/LoadingState, model.ConversationSnapshot, config.DetailConfig) are held by
// no file; chat J's pending ListContentLambda calls a stateContent of another shape (ChatMessageUtilsKt, eleven
// values). Moved here line for line, out of the build.
package conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import common.ConversationDetailUiState
import common.LoadingState
import app.diagnostics.ReportFailed
import config.DetailConfig
import designsystem.AppPadding
import model.ConversationSnapshot

/** Shows the message list when messages exist, otherwise the error, nothing, or the placeholder. */
@Composable
fun stateContent(
    state: ConversationDetailUiState,
    initialMessages: ConversationSnapshot?,
    chatEvents: ConversationDetailContainerEvents,
    bottomBarHeight: Int,
    input: ComposerInput,
    messageActions: MessageActions,
    initialLoader: Boolean,
    initialError: Boolean,
    initialEmpty: Boolean,
    config: DetailConfig,
) {
    // Destructuring is positional, so reordering the properties of these holder types silently
    // swaps callbacks.
    val (onRetry, onLoadOlder, onRefresh, onMessageEvent, onLinkClick, onImageClick, onFileClick) = chatEvents
    val (text, onTextChange, attachments, onAttachmentsChange, suggestions, onSuggestionClick, placeholder) = input
    val (onCopy, onEdit, onRetryMessage, onShare, onFeedback) = messageActions
    // A snapshot takes priority over the UI state, so errors and loading are shown only before any
    // messages exist.
    if (initialMessages != null) {
        ConversationMessageList(
            initialMessages,
            MessageListEvents(onRefresh, onLoadOlder, onMessageEvent, onLinkClick, onImageClick, onFileClick, null),
            bottomBarHeight,
            null,
            ComposerInput(text, onTextChange, attachments, onAttachmentsChange, suggestions, onSuggestionClick, placeholder),
            null,
            MessageCallbacks(null, null, null, null, onCopy, onEdit, onRetryMessage, onShare, onFeedback),
            initialLoader,
            initialError,
            initialEmpty,
            config,
        )
    } else when (state) {
        is ReportFailed -> Box(
            modifier = Modifier.fillMaxSize()
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f), RectangleShape)
                .padding(AppPadding.screen),
            contentAlignment = Alignment.Center,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                val error = state.error
                Text(error.title, fontWeight = FontWeight.Bold)
                Text(error.message, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // Retry reuses the same callback as the container events, so it repeats the
                // initial load.
                Button(onClick = onRetry) {
                    Text("Retry")
                }
            }
        }

        is LoadingState -> Unit

        else -> showPlaceholderBanner(
            Modifier.fillMaxSize()
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f), RectangleShape),
            null,
        )
    }
}

