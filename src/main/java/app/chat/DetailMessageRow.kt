package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.model.ApprovalQueue
import app.model.ArtifactAccessMode
import app.model.EventPayloadSingle
import app.model.Listing
import app.model.MergedTools

/**
 * The body of ConversationDetailScreen.renderMessage. A row's display message drawn
 * by the built message renderer (a single message as it is, a merged tool run or an approval queue by the message
 * that stands for it; an empty payload draws nothing), with the row's formatted time under it when there is one.
 */
@Composable
internal fun DetailMessageRow(message: Listing, source: ArtifactAccessMode?, time: String?) {
    val shown = when (message) {
        is EventPayloadSingle -> message.message
        is MergedTools -> message.representativeMessage
        is ApprovalQueue -> message.representativeMessage
        else -> null
    } ?: return
    Column {
        renderMessage(shown, source)
        if (time != null) Text(time, style = MaterialTheme.typography.labelSmall)
    }
}
