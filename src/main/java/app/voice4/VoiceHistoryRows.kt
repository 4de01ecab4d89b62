package app.voice4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.account.AccountApi
import app.chat.SessionController
import app.chat.ConversationViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.model.ApprovalBlock
import app.model.ArtifactAccessMode
import app.model.AskUserBlock
import app.model.DeliveredArtifactFile
import app.model.Message2
import app.model.ToolUseGroup
import app.session3.ArtifactLoader
import androidx.compose.material3.Text
import app.messages.MessageRow
import app.model.displayText
import app.ui.AppTheme

// Written for VoiceHistoryScreens, which calls these; no other file holds them.

/** The transcript's entries: the conversation's messages, then the pending captions not yet among them. */
internal fun mergeVoiceHistoryEntries(
    messages: List<Message2>,
    toolGroups: List<ToolUseGroup>,
    list: List<VoicePendingCaption>,
): List<Any> {
    val shown = messages.mapTo(HashSet()) { it.text?.trim() }
    return messages + list.filter { it.text.trim() !in shown }
}

/** One message of the voice history: its text in a row on its role's side. */
@Composable
internal fun VoiceHistoryMessageRow(
    message: Message2,
    detail: SessionController,
    repository: AccountApi,
    sessionID: String,
    onCopy: (String, String) -> Unit,
    onResend: (Message2) -> Unit,
    chatActions: Any?,
    latestChatActions: State<Any?>,
    onLoadArtifactView: suspend (DeliveredArtifactFile, Boolean) -> ArtifactLoader,
) {
    // A message that asks for an approval or an answer is drawn whole by the approval card.
    if (detail is ConversationViewModel && message.content.any { it is ApprovalBlock || it is AskUserBlock }) {
        val accessMode = remember { mutableStateOf(ArtifactAccessMode.VIEW_AND_SHARE) }
        VoiceApprovalContent(sessionID, repository, detail, message, accessMode, { _, _, _ -> }, accessMode.value, {})
        return
    }
    MessageRow(message.role, "voiceHistory.message") {
        Text(text = message.displayText(), color = AppTheme.colors.textPrimary)
    }
}
