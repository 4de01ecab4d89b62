/*
 * Draws the horizontally scrolling strip of file attachments waiting in the composer. DraftList
 * looks up each draft's preparation state by its id and hands it to DraftItem. DraftItem shows a
 * spinner or a file-type icon, the name, a one-line subtitle chosen from that state, and a small
 * close button in the top-end corner. With no known state, the subtitle is built from the file
 * extension and a compact size. A failed state turns the subtitle into a tap target that calls the
 * retry callback, and a trailing spinner is appended when showLoading is set.
 */
package app.chat

import app.effects.softShadow
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.Icon
import app.ui.IconGlyph
import app.chat.FileIcon.iconFor
import app.chat.FileIcon.kindForFilename
import app.ui.ThemeLocals
import app.diagnostics.LocalizedStrings
import java.text.DecimalFormat
import java.util.Locale

/**
 * Shared corner shape so the shadow, clip and border of each item line up.
 */
val DraftItemShape = RoundedCornerShape(16.dp)

@Composable
internal fun DraftList(
    drafts: List<ConversationFileDraft>,
    onRemove: (ConversationFileDraft) -> Unit,
    modifier: Modifier = Modifier,
    showLoading: Boolean,
    attachmentState: ConversationAttachmentPreparationState?,
    onRetry: (ConversationFileDraft) -> Unit,
) {
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A draft with no entry in the preparation state, or with no state object at all, gets a
        // null state and falls through to the extension-and-size subtitle.
        drafts.forEach { draft ->
            val state = attachmentState?.entries?.get(draft.id)?.state
            DraftItem(
                draft = draft,
                onRemove = { onRemove(draft) },
                state = state,
                onRetry = { onRetry(draft) },
            )
        }
        // The loading spinner sits after the last draft inside the scrolling row, so it scrolls
        // along with the items.
        if (showLoading) {
            ChatSpinner()
        }
    }
}

@Composable
private fun DraftItem(
    draft: ConversationFileDraft,
    onRemove: () -> Unit,
    state: AttachmentPreparationState?,
    onRetry: () -> Unit,
) {
    val colors = ThemeLocals.colors
    val filename = draft.filename
    Box(
        modifier = Modifier
            .softShadow(DraftItemShape, Color.Black.copy(alpha = 0.02f), 4.dp, 4.dp, blurRadius = 16.dp)
            .clip(DraftItemShape)
            .background(colors.cardBackground)
            .border(1.dp, colors.cardBorder, DraftItemShape),
    ) {
        Row(
            modifier = Modifier
                .heightIn(min = 56.dp)
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .widthIn(max = 220.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only PENDING swaps the file-type icon for a 24dp spinner; prepared and failed drafts
            // keep the icon.
            val isLoading = state is AttachmentPreparationState.PENDING
            if (isLoading) {
                Box(
                    modifier = Modifier.size(24.dp),
                ) {
                    ChatSpinner()
                }
            } else {
                DraftItemFileType(filename = filename)
            }
            Column(modifier = Modifier.weight(1f).padding(end = 16.dp)) {
                Text(
                    text = draft.filename,
                    color = colors.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Failed drafts show a refresh hint when the reason is FILE_EXPIRED and a retry
                // hint for any other reason.
                val subtitle = when (state) {
                    is AttachmentPreparationState.PENDING -> LocalizedStrings.getString(R.string.attachment_reading)
                    is DraftPrepared -> LocalizedStrings.getString(R.string.attachment_ready)
                    is Failed -> LocalizedStrings.getString(
                        if (state.failure.reason == AttachmentError.FILE_EXPIRED)
                            R.string.attachment_refresh_hint
                        else R.string.attachment_retry_hint
                    )
                    null -> {
                        val kind = kindForFilename(filename)
                        // When iconFor finds nothing, the glyph falls back to FileImageLine, which
                        // then takes the extension branch below.
                        val icon = iconFor(kind, filename)?.glyph ?: IconGlyph.FileImageLine
                        val tag = when (icon) {
                            IconGlyph.WordFill -> "WORD"
                            IconGlyph.MdFill -> "MD"
                            else -> {
                                // Extension after the last dot; empty for leading or trailing dots
                                val lower = filename.trim().lowercase(Locale.ROOT)
                                val dot = lower.lastIndexOf('.')
                                // For example, "Report.tar.gz" gives "GZ", while ".bashrc" (dot at
                                // 0) and "notes." (dot last) give an empty tag.
                                val ext = if (dot > 0 && dot != lower.lastIndex) lower.substring(dot + 1) else ""
                                ext.uppercase(Locale.ROOT)
                            }
                        }
                        val sizeLabel = draft.sizeInBytes?.let { bytes ->
                            var size = bytes.toDouble()
                            val units = listOf("B", "K", "M", "G", "T")
                            var i = 0
                            // Divides by 1024 until the value is under 1024 or the last unit is
                            // reached. So 1536 bytes becomes 1.5 with index 1, and sizes past the
                            // terabyte range stay in T, such as 2048T.
                            while (size >= 1024 && i < units.lastIndex) {
                                size /= 1024
                                i++
                            }
                            // The pattern keeps at most one decimal and drops a trailing zero, so
                            // 1.5 prints as "1.5K" and 2.0 as "2K". The decimal mark follows the
                            // default locale.
                            val fmt = DecimalFormat("0.#")
                            fmt.format(size) + units[i]
                        }
                        // An empty tag and a missing size are dropped before joining, giving "PDF
                        // · 1.5K", just "2K", or an empty subtitle when both are absent.
                        listOf(tag.takeIf { it.isNotEmpty() }, sizeLabel)
                            .filterNotNull()
                            .joinToString(" \u00b7 ")
                    }
                }
                Text(
                    text = subtitle,
                    modifier = if (state is Failed) {
                        // Only a failed item's subtitle is clickable, and it calls the retry
                        // callback for that draft.
                        Modifier.clickable(role = Role.Button, onClick = onRetry)
                    } else {
                        Modifier
                    },
                    color = colors.textSecondary,
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        val removeLabel = LocalizedStrings.getString(R.string.chat_remove_attachment)
        // The close button is drawn after the row in the Box, so it sits on top at the top-end
        // corner. Its label is set through semantics so screen readers announce it.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(6.dp)
                .size(16.dp)
                .clip(CircleShape)
                .background(colors.removeButtonBackground)
                .semantics { contentDescription = removeLabel }
                .clickable(onClick = onRemove),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                glyph = IconGlyph.CloseLine,
                size = 12.sp,
                tint = colors.removeButtonIcon,
            )
        }
    }
}

/**
 * Draws the 24-unit icon for the kind derived from the filename.
 */
@Composable
private fun DraftItemFileType(filename: String) {
    FileTypeIcon(kindForFilename(filename), filename = filename, size = 24f)
}
