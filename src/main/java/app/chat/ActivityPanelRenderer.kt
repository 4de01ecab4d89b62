package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.formattedStringResource
import app.model.ExecutionStatus
import app.model.Todo
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.getThemeLocals

class ActivityPanelRenderer(private val todo: Todo, private val kind: Int) {

    // kind 0 renders the ActivitySelector content, any other kind the scrollable panel rows.
    @Composable
    fun Content(scope: Any) {
        when (kind) {
            // The cast throws ClassCastException if the caller passes a scope of another type, so
            // kind 0 needs a RowScope and every other kind needs a ColumnScope; each extension
            // then runs with that scope as its receiver.
            0 -> with(scope as RowScope) { activitySelector() }
            else -> with(scope as ColumnScope) { turnActivityScrollablePanelContent() }
        }
    }

    @Composable
    private fun RowScope.activitySelector() {
        if (todo.loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = LocalContentColor.current,
                strokeWidth = 2.dp
            )
        } else {
            val progress = remember(todo) { { todo.completedCount().toFloat() / todo.items.size } }
            CircularProgressIndicator(
                progress = progress,
                modifier = Modifier.size(14.dp),
                color = LocalContentColor.current,
                strokeWidth = 2.dp,
                trackColor = Color.Transparent,
                strokeCap = StrokeCap.Butt,
                gapSize = 0.dp
            )
        }
        // The label takes the same two numbers as the ring, completed count first and then total,
        // e.g. 3 and 4.
        Text(
            text = formattedStringResource(2131888129, todo.completedCount(), todo.items.size),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }

    @Composable
    private fun ColumnScope.turnActivityScrollablePanelContent() {
        val items = todo.items

        // One row per item, in list order, each holding icon, number and text spaced 8.dp apart
        // and centered vertically.
        for ((index, item) in items.withIndex()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(TodoRowHeight)
                    .padding(horizontal = 13.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val status = item.status
                // Completed items get a check circle, failed ones an error glyph in the theme's
                // error color, and in-progress and pending items share one branch.
                when (status) {
                    ExecutionStatus.COMPLETED -> drawGlyph(
                        IconGlyph.CheckboxCircleLine,
                        18.sp,
                        MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    ExecutionStatus.FAILED -> drawGlyph(IconGlyph.ErrorWarningLine, 18.sp, getThemeLocals().error)
                    ExecutionStatus.IN_PROGRESS, ExecutionStatus.PENDING -> {
                        if (todo.isCurrent(item)) {
                            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        } else {
                            drawGlyph(
                                IconGlyph.CheckboxBlankCircleLine,
                                18.sp,
                                MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }

                // Numbering is 1-based from the list index: index 0 shows "1." and index 4 shows
                // "5.".
                Text(
                    text = "${index + 1}.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )

                // Because this when is an expression, it must cover every status, so adding a
                // status to ExecutionStatus stops compilation here until that status is given a
                // color.
                val color = when (status) {
                    ExecutionStatus.COMPLETED -> MaterialTheme.colorScheme.onSurfaceVariant
                    ExecutionStatus.FAILED -> getThemeLocals().error
                    ExecutionStatus.IN_PROGRESS, ExecutionStatus.PENDING -> MaterialTheme.colorScheme.onSurface
                }

                // weight(1f) gives the text whatever width the row has left, so long content is
                // cut to one line with an ellipsis. Only in-progress items are drawn in medium
                // weight, and only completed ones are struck through.
                Text(
                    text = item.content,
                    modifier = Modifier.weight(1.0f),
                    color = color,
                    fontSize = 13.sp,
                    fontWeight = if (status == ExecutionStatus.IN_PROGRESS) FontWeight.Medium else FontWeight.Normal,
                    textDecoration = if (status == ExecutionStatus.COMPLETED) TextDecoration.LineThrough else TextDecoration.None,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
