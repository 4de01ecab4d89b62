package app.chat

/**
 * A code fence still open at the end of a cut message preview: where its opening line starts, the
 * indent before its marker, and the marker ("```" or "~~~", three or more).
 */
internal data class OpenFence(val start: Int, val indent: String, val marker: String)

/** Whether the preview is one code block whose fence the cut left open and that was closed again. */
internal val ConversationBodyPreview.hasCodeFence: Boolean get() = partialCodeBlock

/** A message as MessageContent.RenderMessage shows it whole: an assistant's text as markdown, any other as plain text. */
@androidx.compose.runtime.Composable
internal fun TaskDetailState(source: String, isAssistant: Boolean) {
    if (isAssistant) MarkdownText(source) else PlainMessageText(source)
}
