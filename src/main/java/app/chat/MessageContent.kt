/*
 * Renders one chat message either in full through [TaskDetailState] or, for long assistant
 * replies, as a size-capped preview. The preview path needs the open-content callback, the boolean
 * local and a session id from LocalAgentOutputUsageContext. findCutoff finds where the UTF-8 size
 * cap is crossed. RenderMessage then backs the cut up to a line break, repairs a code fence left
 * open by the cut, and remembers the result per text, attachments and gating flag. A cut preview
 * is followed by file cards and a show-more button.
 */
package app.chat

import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.model.Message2
import app.model.MessageRole
import app.diagnostics.localizedString
import app.ui.getThemeLocals
import app.detail.ShowMoreAction
import app.chat.DeviceScreens.FileCard

abstract class MessageContent {

    companion object {

        /**
         * Callback for opening a message's full content; assistant turns only get the
         * truncated preview while it is provided.
         */
        val primaryStyle: ProvidableCompositionLocal<((Any) -> Unit)?> = staticCompositionLocalOf { null }
        /**
         * Defaults to false; unless a provider sets it to true, no message takes the preview path.
         */
        val secondaryStyle: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

        /**
         * Returns the char index at which the UTF-8 size of [source] first exceeds
         * 16384 bytes, or [source.length] if the whole text fits.
         */
        fun findCutoff(source: String): Int {
            var i = 0
            var bytes = 0
            while (i < source.length) {
                val cp = source.codePointAt(i)
                // Bytes per code point follow the UTF-8 encoding ranges; for example "aé€" adds 1
                // + 2 + 3 = 6.
                bytes += when {
                    cp < 0x80 -> 1
                    cp < 0x800 -> 2
                    cp < 0x10000 -> 3
                    else -> 4
                }
                // Breaking before advancing leaves i at the first char that does not fit: 16384
                // ASCII chars followed by "é" reach 16386 bytes, so the result is 16384.
                if (bytes > 16384) break
                // Because codePointAt joins surrogate pairs, a character beyond the BMP counts
                // once as 4 bytes and charCount steps over both halves, so the returned index
                // never splits a pair.
                i += Character.charCount(cp)
            }
            return i
        }

        /**
         * Renders a single message.
         *
         * Assistant messages whose text exceeds the size cap are shown as a cut preview
         * (with any code fence left open by the cut closed again), followed by their files
         * and a "show more" entry that opens the full content via [primaryStyle].
         * Everything else is rendered by [TaskDetailState].
         */
        @Composable
        @JvmStatic
        fun RenderMessage(source: String, message: Message2, section: MessageSection) {
            val isAssistant = message.role == MessageRole.ASSISTANT
            val primaryCb = primaryStyle.current
            val attachments = LocalArtifactImageContext.current?.artifacts
            val palette = LocalAgentOutputUsageContext.current?.sessionId
            // The preview path needs an assistant message, the callback, a session id and the
            // flag, all at once.
            val renderFull = isAssistant && primaryCb != null && palette != null && secondaryStyle.current

            // renderFull already reflects whether primaryCb and palette are null, so they need not
            // be keys; a null result means the message is rendered in full.
            val resolvedContent = remember(source, attachments, renderFull) {
                if (renderFull) {
                    // With attachments, artifact links are rewritten and their files collected;
                    // otherwise the text is wrapped unchanged with no files.
                    val packed = if (attachments != null) DeviceScreens.rewriteArtifactLinks(source, attachments)
                    else SiteMarkdownPresentation(source, emptyList())
                    val displayText = packed.markdown
                    val cutoff = findCutoff(displayText)
                    val preview = if (cutoff < displayText.length) {
                        // Prefer cutting at a line break in the second half of the allowed text.
                        val lastNewline = if (cutoff > 0) displayText.lastIndexOf('\n', cutoff - 1) else -1
                        // A line break is used only at or after half of cutoff: with cutoff 1000,
                        // a newline at 700 cuts there, while one at 300 is ignored and the cut
                        // stays at 1000.
                        val head = displayText.substring(0, if (lastNewline >= cutoff / 2) lastNewline else cutoff).trimEnd()
                        // Find a code fence that is still open at the end of the cut text.
                        var openFence: OpenFence? = null
                        var lineStart = 0
                        while (lineStart <= head.length) {
                            var lineEnd = head.indexOf('\n', lineStart)
                            if (lineEnd < 0) {
                                lineEnd = head.length
                            }
                            val line = head.substring(lineStart, lineEnd)
                            val stripped = line.trimStart(' ')
                            val indent = line.length - stripped.length
                            // A fence line has at most three leading spaces, then a run of at
                            // least three backticks or tildes.
                            val fenceChar = stripped.firstOrNull()?.takeIf { indent <= 3 && (it == '`' || it == '~') }
                            val marker = fenceChar?.let { ch -> stripped.takeWhile { it == ch } } ?: ""
                            if (marker.length >= 3) {
                                // Closing requires the same character, at least the opener's
                                // length and only blanks after the marker; other fence lines
                                // inside the block are treated as content.
                                val fence = openFence
                                if (fence == null) {
                                    // The first fence seen opens a block, recording the offset
                                    // where its line starts, its indent and its marker.
                                    openFence = OpenFence(lineStart, line.substring(0, indent), marker)
                                } else if (marker[0] == fence.marker[0] && marker.length >= fence.marker.length &&
                                    stripped.substring(marker.length).isBlank()
                                ) {
                                    openFence = null
                                }
                            }
                            if (lineEnd == head.length) {
                                break
                            }
                            lineStart = lineEnd + 1
                        }
                        val fence = openFence
                        if (fence == null) {
                            ConversationBodyPreview(head, truncated = true, partialCodeBlock = false)
                        } else {
                            // When text precedes the unclosed fence, the fence and everything
                            // after it are left out of the preview.
                            val beforeFence = head.substring(0, fence.start).trimEnd()
                            if (beforeFence.isNotBlank()) {
                                ConversationBodyPreview(beforeFence, truncated = true, partialCodeBlock = false)
                            } else {
                                // Only a fence at the very start is kept: its opening line becomes
                                // the bare marker, dropping any info string, and a closing fence
                                // is appended, so "```kotlin\nval x = 1" becomes "```\nval x =
                                // 1\n```".
                                val firstNewline = head.indexOf('\n', fence.start)
                                val rest = head.substring(if (firstNewline < 0) head.length else firstNewline)
                                ConversationBodyPreview(
                                    "${fence.indent}${fence.marker}$rest\n${fence.indent}${fence.marker}",
                                    truncated = true,
                                    partialCodeBlock = true,
                                )
                            }
                        }
                    } else {
                        // Text within the cap is marked not truncated, so the check below sends it
                        // to TaskDetailState.
                        ConversationBodyPreview(displayText, truncated = false, partialCodeBlock = false)
                    }
                    ConversationBodyDisplay(preview, packed.files)
                } else null
            }

            // The preview is shown only when the text was actually cut; every other case,
            // including short assistant replies, renders the original source through
            // TaskDetailState.
            if (primaryCb != null && palette != null && resolvedContent != null && resolvedContent.preview.truncated) {
                val preview = resolvedContent.preview
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (preview.hasCodeFence) {
                        MarkdownText(preview.text, selectable = false, showCopyButtons = false)
                    } else {
                        PlainMessageText(preview.text)
                    }
                    resolvedContent.files.forEach { file -> key(file.id) { FileCard(file) } }
                    // Remembering the action keyed on all its inputs keeps the same click handler
                    // across recompositions until one of them changes.
                    val onShowMore = remember(palette, message, section, source, preview, primaryCb) {
                        ShowMoreAction(palette, message, section, source, preview, primaryCb)
                    }
                    Box(
                        modifier = Modifier
                            .testTag("taskDetail.contentMore")
                            .heightIn(min = 48.dp)
                            .clickable(role = Role.Button, onClick = onShowMore),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        Text(
                            text = localizedString(2131886837),
                            color = getThemeLocals().teal,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            } else {
                TaskDetailState(source, isAssistant)
            }
        }
    }
}
