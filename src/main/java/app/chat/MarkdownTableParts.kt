package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The table pieces MarkdownTable calls (written: no file holds them). Widths are in dp.

/** Whether this group draws the table's header row (MarkdownTable's name for [MarkdownTableRenderGroup.showHeader]). */
internal val MarkdownTableRenderGroup.includesHeader: Boolean get() = showHeader

// The group that starts its table (it draws the header row, MarkdownTable's test), as
// TableSelectionLogger asks it from Java.
internal fun startsTable(group: MarkdownTableRenderGroup): Boolean = group.includesHeader && group.group.rowOffset == 0

/**
 * A table's column widths in dp from its own rows: each column is as wide as its longest cell (about 8dp a character
 * and 24dp of padding), between 64dp and 280dp.
 */
internal fun MarkdownUtils.computeColumnWidths(columnCount: Int, rows: List<List<*>>): IntArray =
    IntArray(columnCount) { column ->
        val longest = rows.maxOfOrNull { row -> row.getOrNull(column)?.toString()?.length ?: 0 } ?: 0
        (longest * 8 + 24).coerceIn(64, 280)
    }

/**
 * One table row: a cell a column at its width, [rowHeight] high on [rowColor], text aligned by the column's alignment
 * (a [TextAlign], else the start), separated by vertical rules and, with [hasBottomBorder], a rule below.
 */
@Composable
internal fun MarkdownUtils.TableRow(
    cells: List<*>,
    columnCount: Int,
    columnWidths: List<Dp>,
    alignments: List<*>,
    rowHeight: Dp,
    rowColor: Color,
    borderColor: Color,
    hasBottomBorder: Boolean,
    modifier: Modifier,
) {
    Row(
        modifier = modifier
            .height(rowHeight)
            .background(rowColor)
            .drawBehind {
                if (hasBottomBorder) drawLine(borderColor, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
            },
    ) {
        for (column in 0 until columnCount) {
            val align = alignments.getOrNull(column) as? TextAlign ?: TextAlign.Start
            Box(
                modifier = Modifier
                    .width(columnWidths.getOrElse(column) { 64.dp })
                    .height(rowHeight)
                    .drawBehind {
                        if (column > 0) drawLine(borderColor, Offset(0f, 0f), Offset(0f, size.height), 1.dp.toPx())
                    }
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = cells.getOrNull(column)?.toString().orEmpty(),
                    textAlign = align,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.width(columnWidths.getOrElse(column) { 64.dp }),
                )
            }
        }
    }
}

/**
 * The outline of one group of a split table: its sides always, the top edge on the group that shows the header
 * ([top]) and the bottom edge on the final group ([bottom]).
 */
internal class TableOutlineDrawer(
    private val color: Color,
    private val top: Boolean,
    private val bottom: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val stroke = 1.dp.toPx()
        drawLine(color, Offset(0f, 0f), Offset(0f, size.height), stroke)
        drawLine(color, Offset(size.width, 0f), Offset(size.width, size.height), stroke)
        if (top) drawLine(color, Offset(0f, 0f), Offset(size.width, 0f), stroke)
        if (bottom) drawLine(color, Offset(0f, size.height), Offset(size.width, size.height), stroke)
    }
}
