@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ToolUse
import app.ui.getThemeLocals

// The tool use that ShellOpLambda's kind 0 recomposes (kind 1 is showStatusRow).

/**
 * One tool use of an artifact's tool list: its status row (title, then status), and below it what
 * it reports: its meta (a count, a port, a path) and its summary, else the input it was called with.
 */
@Composable
fun renderToolUse(part: ToolUse) {
    val theme = getThemeLocals()
    Column(modifier = Modifier.fillMaxWidth()) {
        showStatusRow(part)
        val detail = listOfNotNull(
            toolRowMeta(part)?.takeIf { it.isNotBlank() },
            part.summary?.takeIf { it.isNotBlank() } ?: part.input.takeIf { it.isNotBlank() },
        )
        if (detail.isNotEmpty()) {
            Text(
                detail.joinToString("\n"),
                modifier = Modifier.padding(start = (baseSpacing * 2).dp, end = (baseSpacing * 2).dp, bottom = baseSpacing.dp),
                color = theme.textSecondary,
                fontSize = 13.sp,
                maxLines = 6,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
