/*
 * Renders an error banner row: a warning glyph, the message filling the width that is left, and an
 * underlined action label that calls onActionClick when tapped. Test tags are applied only when
 * given, through testTagIfPresent. The message tag goes on the whole row and the action tag on the
 * tappable box. By default the message has no line limit and clips, so callers pass maxLines and
 * overflow to truncate it.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.AppTheme as ThemeLocals

/**
 * Minimum height of both the row and the action box, so the tap target stays at least this tall
 * even for a one-line message.
 */
private val iconSize = 36.dp
private val padding = 8.dp
private val bodyFontSize = 14.sp
/**
 * Used as the line height of both texts, not as a font size, so 14sp text sits on 18sp lines.
 */
private val actionFontSize = 18.sp

@Composable
@JvmName("showErrorSnackbar")
internal fun showErrorSnackbar(
    message: String,
    actionLabel: String,
    messageTestTag: String?,
    actionTestTag: String?,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = iconSize)
            .testTagIfPresent(messageTestTag)
            .background(ThemeLocals.colors.errorBackground)
            .padding(horizontal = 20.dp)
    ) {
        // Top padding lines the icon up with the first line of the message
        drawGlyph(
            glyph = IconGlyph.ErrorWarningLine,
            size = 16.sp,
            color = ThemeLocals.colors.errorContent,
            modifier = Modifier.padding(top = 9.dp)
        )
        // weight(1f) takes only the width left after the glyph and action are measured, so a long
        // message wraps instead of pushing the action off the row.
        Text(
            text = message,
            modifier = Modifier
                .weight(1f, fill = true)
                .padding(start = 4.dp, top = padding, bottom = padding),
            color = ThemeLocals.colors.errorContent,
            fontSize = bodyFontSize,
            fontWeight = FontWeight.Medium,
            lineHeight = actionFontSize,
            overflow = overflow,
            maxLines = maxLines
        )
        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .heightIn(min = iconSize)
                .testTagIfPresent(actionTestTag)
                .clickable(role = Role.Button, onClick = onActionClick),
            contentAlignment = Alignment.TopCenter
        ) {
            // Held to one line so the action never wraps beside a multi-line message.
            Text(
                text = actionLabel,
                modifier = Modifier.padding(vertical = padding),
                color = ThemeLocals.colors.textSecondary,
                fontSize = bodyFontSize,
                textDecoration = TextDecoration.Underline,
                lineHeight = actionFontSize,
                maxLines = 1
            )
        }
    }
}
