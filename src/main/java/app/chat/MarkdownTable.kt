/*
 * Draws a Markdown table, or one group of a table split into groups, as fixed-width rows inside a
 * horizontally scrollable column. Content settles the column widths and the outline, then hands
 * each row to renderRow, which picks its height, stripe colour and bottom border. A null layout
 * means the whole table is drawn at once; a non-null one supplies the row offset and the header
 * and final-group flags.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.ui.draw.drawBehind
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class MarkdownTable(
    val tableId: String,
    val columnCount: Int,
    val layout: MarkdownTableRenderGroup?,
    val scrollState: androidx.compose.foundation.ScrollState,
    val rows: List<List<*>>,
    val shape: androidx.compose.ui.graphics.Shape,
    val backgroundColor: Color,
    val borderColor: Color,
    val alignments: List<*>,
    val headerColor: Color,
    val alternateRowColor: Color
) {

    // Content of the table's BoxWithConstraints; columns are widened to fill the available width.
    @Composable
    fun Content(scope: BoxWithConstraintsScope) {
        // Remembered per table id, column count and layout; the entries are plain numbers that are
        // converted to dp below.
        val baseColumnWidths = remember(tableId, columnCount, layout) {
            layout?.columnWidths ?: MarkdownUtils.computeColumnWidths(columnCount, rows)
        }
        var widthSum = 0.dp
        for (width in baseColumnWidths) {
            widthSum += width.dp
        }
        // Leftover space is split evenly: at a 400dp max width with base widths 100 and 120, each
        // column gains 90dp, giving 190dp and 210dp; a table that already fills or overflows the
        // space gains nothing.
        val extraWidthPerColumn =
            if (widthSum < scope.maxWidth) (scope.maxWidth - widthSum) / columnCount else 0.dp

        val expandedWidths = remember(baseColumnWidths, extraWidthPerColumn) {
            val widths = ArrayList<Dp>(columnCount)
            // Needs at least columnCount base widths, since every index below columnCount is read.
            for (i in 0 until columnCount) {
                widths.add(baseColumnWidths[i].dp + extraWidthPerColumn)
            }
            widths
        }

        var totalWidth = 0.dp
        for (width in expandedWidths) {
            totalWidth += width
        }

        Column(
            modifier = (
                Modifier.fillMaxWidth().horizontalScroll(scrollState, true, reverseScrolling = false)
            )
        ) {
            // A group's outline is left to TableOutlineDrawer, which is told whether this group
            // opens the table with the header and whether it is the last group.
            val outlineModifier = if (layout == null) {
                Modifier.border(1.dp, borderColor, shape)
            } else {
                val group = layout.group
                Modifier.drawBehind(
                    TableOutlineDrawer(borderColor, layout.includesHeader && group.rowOffset == 0, group.finalGroup)
                )
            }
            Column(
                modifier = Modifier
                    .width(totalWidth)
                    .clip(shape)
                    .background(backgroundColor, shape)
                    .then(outlineModifier)
            ) {
                // The header row is shown only by the group that starts the table
                if (layout == null || layout.includesHeader && layout.group.rowOffset == 0) {
                    // Reads rows[0], so rows must not be empty when this branch runs.
                    renderRow(
                        layout,
                        rows,
                        columnCount,
                        expandedWidths,
                        alignments,
                        headerColor,
                        alternateRowColor,
                        backgroundColor,
                        borderColor,
                        0
                    )
                }
                // Body rows always start at index 1, so rows[0] is never drawn as a body row.
                for (i in 1 until rows.size) {
                    renderRow(
                        layout,
                        rows,
                        columnCount,
                        expandedWidths,
                        alignments,
                        headerColor,
                        alternateRowColor,
                        backgroundColor,
                        borderColor,
                        i
                    )
                }
            }
        }
    }

    /**
     * rowIndex is local to this group's rows; the passed values go straight on to
     * MarkdownUtils.TableRow.
     */
    @Composable
    private fun renderRow(
        tableLayout: MarkdownTableRenderGroup?,
        rows: List<List<*>>,
        columnCount: Int,
        columnWidths: List<Dp>,
        alignments: List<*>,
        headerColor: Color,
        alternateRowColor: Color,
        backgroundColor: Color,
        borderColor: Color,
        rowIndex: Int
    ) {
        // Row index across all groups of a split table, used for striping
        val globalRowIndex = rowIndex - 1 + (tableLayout?.group?.rowOffset ?: 0)

        val cells = rows[rowIndex]

        // Calculate row height
        val rowHeight = if (rowIndex == 0) 44.dp else 46.dp

        // Determine row background color
        val rowColor = if (rowIndex == 0) {
            headerColor
        } else if (globalRowIndex % 2 == 1) {
            alternateRowColor
        } else {
            backgroundColor
        }

        // Every row gets a bottom border except the last row of the final group
        val hasBottomBorder = if (rowIndex == rows.lastIndex) {
            // With no layout, null == false is false, so the last row of an unsplit table has no
            // bottom border.
            tableLayout?.group?.finalGroup == false
        } else {
            true
        }

        // Render the row
        MarkdownUtils.TableRow(
            cells,
            columnCount,
            columnWidths,
            alignments,
            rowHeight,
            rowColor,
            borderColor,
            hasBottomBorder,
            Modifier.fillMaxWidth().testTag("markdown_table_row_$rowIndex")
        )
    }
}
