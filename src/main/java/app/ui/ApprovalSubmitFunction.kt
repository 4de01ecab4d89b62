package app.ui

import androidx.compose.runtime.Composable
import app.model.DisplayRowItem

/**
 * Part chat (chat K, session 46), written from its one implementer (app.chat.VoiceConversationScreen): a row's content
 * slot, drawn for one display row of a conversation.
 */
interface ApprovalSubmitFunction {
    @Composable
    fun invoke(child: DisplayRowItem)
}
