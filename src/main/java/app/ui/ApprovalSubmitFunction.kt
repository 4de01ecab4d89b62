package app.ui

import androidx.compose.runtime.Composable
import app.model.DisplayRowItem

/**
 * Written from its one implementer (app.chat.VoiceConversationScreen): a row's content
 * slot, drawn for one display row of a conversation.
 */
interface ApprovalSubmitFunction {
    @Composable
    fun invoke(child: DisplayRowItem)
}
