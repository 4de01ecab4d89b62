package app.transcript

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import app.voice6.Message2

/**
 * A voice history message's text: the user's in a filled bubble, the assistant's as plain text.
 * [conversationId] and [onOpenArtifact] serve messages that name an artifact; a timeline message
 * carries only text, so it opens none.
 */
@Composable
fun MessageBubbleContent(
    message: Message2,
    isUser: Boolean,
    conversationId: String,
    onOpenArtifact: (String, String) -> Unit,
) {
    val colors = getThemeLocals()
    val modifier = if (isUser) {
        Modifier.widthIn(max = 300.dp)
            .background(colors.fill, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp)
    } else {
        Modifier
    }
    Text(
        text = message.text,
        modifier = modifier,
        color = colors.textPrimary,
        fontSize = 15.sp,
        lineHeight = 22.sp,
    )
}
