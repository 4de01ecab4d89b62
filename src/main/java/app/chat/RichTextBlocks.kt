package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.AppTheme
import coil.compose.AsyncImage

// The rich-text pieces and the project section status row that app/auth2/ComposeBlock
// (kinds 1 and 2) draws, written from that caller; no other file draws them.

/** An element of rich text that is drawn on its own, between grouped runs (a code span, a formula, an image). */
class InlineItem(val element: Element) : UiToken

/** A grouped run of rich text; a link calls [onClick] with its address while [enabled]. */
@Composable
fun renderText(element: Element, onClick: (String) -> Unit, enabled: Boolean, textStyle: TextStyle) {
    when (element) {
        is TextRun -> Text(element.annotated, style = textStyle)
        is LinkRun -> Text(
            element.label,
            Modifier.clickable(enabled) { onClick(element.url) },
            style = textStyle.copy(textDecoration = TextDecoration.Underline),
        )
        is FootnoteRef -> Text("[${element.number}]", style = textStyle)
        else -> Text(element.toString(), style = textStyle)
    }
}

/** An inline code span, with the emphasis of the text around it. */
@Composable
fun renderCode(text: String, bold: Boolean, italic: Boolean) {
    Text(
        text,
        fontFamily = FontFamily.Monospace,
        fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
        fontStyle = if (italic) FontStyle.Italic else FontStyle.Normal,
        color = AppTheme.colors.textSecondary,
    )
}

/** A formula, shown as its LaTeX source ([enabled] dims it when false). */
@Composable
fun renderEmpty(latex: String, enabled: Boolean) {
    Text(latex, fontFamily = FontFamily.Monospace, color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled)
}

/** An image of rich text; a linked one calls [onClick] with its link. */
@Composable
fun AsyncImageWithDecoder(url: String, alt: String, linkUrl: String?, onClick: (String) -> Unit) {
    AsyncImage(
        model = url,
        contentDescription = alt,
        modifier = if (linkUrl != null) Modifier.clickable { onClick(linkUrl) } else Modifier,
    )
}

/** The group a project section shows: its key. */
internal val ProjectSectionState.group: ChatItem2 get() = key

/**
 * A project section's status row: the group, whether it is expanded, an SSH mark, the group's message if it has
 * one; a tap runs [onOpen].
 */
@Composable
fun showStatusMessage(group: ChatItem2, expanded: Boolean, isSsh: Boolean, message: String?, onOpen: () -> Any?) {
    Row(Modifier.fillMaxWidth().clickable { onOpen() }.padding(horizontal = 20.dp, vertical = 8.dp)) {
        Text((if (expanded) "" else "▸ ") + group + if (isSsh) " (SSH)" else "", color = AppTheme.colors.textPrimary)
        if (message != null) {
            Text(" " + message, color = AppTheme.colors.textTertiary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
