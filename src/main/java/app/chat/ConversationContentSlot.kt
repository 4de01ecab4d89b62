package app.chat

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.model.FileAttachmentContent
import app.model.ImageContent
import app.model.MessageRole

// The two slots of MessageRenderer's MessageContent and MessageBody, written from their calls there.

/**
 * Whether [line] of a user message is an instruction the app adds for a local run rather than text the user typed:
 * a line that opens "Local infrastructure:", read as the "Attachments:" lines beside it (guess, README).
 */
fun isLocalInfrastructureInstruction(line: String): Boolean =
    line.trimStart().startsWith("Local infrastructure:", ignoreCase = true)

/**
 * A message's parts in [parts] order: its [images] (a tap previews one, [onPreviewImage] with the image and its
 * label), its [files] by name, and the text [chunk] as markdown, copied by a long press through [onCopy].
 */
@Composable
fun ConversationContentSlot(
    parts: List<AttachmentKind>,
    images: List<ImageContent>,
    onPreviewImage: (ImageContent, String?) -> Unit,
    files: List<FileAttachmentContent>,
    onCopy: ((String) -> Unit)?,
    role: MessageRole,
    chunk: String,
) {
    Column(Modifier.fillMaxWidth().testTag("message.content." + role.name.lowercase()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        for (part in parts) {
            when (part) {
                AttachmentKind.IMAGES -> if (images.isNotEmpty()) {
                    renderImageGrid(images, onPreview = { _, index -> onPreviewImage(images[index], images[index].label) })
                }
                AttachmentKind.FILES -> files.forEach { Text(it.displayName, Modifier.testTag("message.file")) }
                AttachmentKind.TEXT -> if (chunk.isNotBlank()) {
                    MarkdownText(text = chunk, modifier = if (onCopy != null) Modifier.clickable { onCopy(chunk) } else Modifier)
                }
            }
        }
    }
}

/**
 * A message's body: the [content] slot with its text [chunk] (as the assistant's when [sentByBot]), cut to its first
 * lines until [isExpanded] is set by the show-more button; dimmed while [pending]. [messageIdentity], [onDownload],
 * [onOpen] and [view] are handed in for the slot's own actions.
 */
@Composable
fun ConversationContentSlot(
    pending: Boolean,
    content: ComposableLambda,
    sentByBot: Boolean,
    chunk: String,
    messageIdentity: String?,
    onDownload: ((String) -> Unit)?,
    onOpen: ((String) -> Unit)?,
    view: View,
    isExpanded: MutableState<Boolean>,
) {
    val role = if (sentByBot) MessageRole.ASSISTANT else MessageRole.USER
    val lines = chunk.lines()
    val long = lines.size > COLLAPSED_LINES
    val shown = if (long && !isExpanded.value) lines.take(COLLAPSED_LINES).joinToString("\n") else chunk
    Column(Modifier.fillMaxWidth().then(if (pending) Modifier.testTag("message.pending") else Modifier)) {
        content(role, shown)
        if (long) {
            TextButton(onClick = { isExpanded.value = !isExpanded.value }, modifier = Modifier.testTag("message.expand")) {
                Text(if (isExpanded.value) "Show less" else "Show more")
            }
        }
    }
}

private const val COLLAPSED_LINES = 40
