/*
 * Renders a tabular artifact page as a vertically lazy list of rows that all share one horizontal
 * scroll position, or a centered spinner while no page is available yet. RenderPanel picks spinner
 * or table. TabularArtifactContent derives the column width from the viewport, keeps one
 * TabularScrollState for the whole table and feeds horizontal drags into it. Each RenderTabularRow
 * reads that state to compose only the columns in view, shifts them left by the part of the first
 * column already scrolled past, and draws dividers; row 0 is styled as the header.
 */
@file:JvmName("ArtifactPanels")

package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.TabularArtifactPage as ArtifactPage
import app.ui.ThemePalette as ThemeLocals
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.foundation.layout.navigationBarsPadding

/**
 * This is the smallest column width; columns grow beyond it only when all of them fit in the
 * viewport.
 */
val DefaultWidth = 160.dp

@Composable
@JvmName("renderPanel") // the Java call form (ToolbarActionHandler restarts it)
fun RenderPanel(panel: ArtifactPage?) {
    if (panel == null) {
        // Still loading: show a centered spinner
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = ThemeLocals.current.textPrimary)
        }
        return
    }
    // BoxWithConstraints supplies constraints.maxWidth, which becomes the viewport width, and
    // clipToBounds hides cells shifted past the edges.
    BoxWithConstraints(modifier = Modifier.fillMaxSize().navigationBarsPadding().clipToBounds()) {
        TabularArtifactContent(panel)
    }
}

@Composable
fun RenderTabularRow(panel: ArtifactPage, rowIndex: Int, state: TabularScrollState) {
    // The remember is keyed on panel and rowIndex, so the row lookup reruns only when either
    // changes; rowIndex must be below rows.size, which the items count in TabularArtifactContent
    // guarantees.
    val row = remember(panel, rowIndex) { panel.rows[rowIndex] }
    // Only the columns that intersect the viewport are composed
    val firstVisibleColumn = (state.scrollOffset() / state.columnWidth).toInt()
    // For example, with columnWidth 200, offset 450 and viewport 500: the first column is 2, the
    // in-cell offset is 50, and ceil((50 + 500) / 200) = 3 columns, capped at columnCount - 2, so
    // 4 columns give 2.
    val visibleColumnCount = min(
        ceil(((state.scrollOffset() - (state.scrollOffset() / state.columnWidth).toInt() * state.columnWidth.toDouble()).toFloat() + state.viewportWidth) / state.columnWidth).toInt(),
        state.columnCount - (state.scrollOffset() / state.columnWidth).toInt(),
    )
    // Horizontal offset of the first visible column inside its cell
    val cellOffset = (state.scrollOffset() - (state.scrollOffset() / state.columnWidth).toInt() * state.columnWidth.toDouble()).toFloat()
    val dividerColor = ThemeLocals.current.border
    // Row 0 is the header and gets the header background; it is also drawn SemiBold below.
    val background = if (rowIndex == 0) ThemeLocals.current.tableHeader else ThemeLocals.current.surface
    val rowModifier = Modifier.fillMaxWidth().clipToBounds()
        .testTag("artifact_tabular_row_$rowIndex")
        .background(background, RectangleShape)
        .semantics(mergeDescendants = false) {
            // The row announces one row by columnCount columns, the full table width and not only
            // the composed part.
            collectionInfo = CollectionInfo(1, state.columnCount)
        }
        .drawBehind {
            // Dividers sit on each visible cell's right edge; with width 200 and in-cell offset 50
            // they fall at x = 150 and 350.
            for (index in 1..visibleColumnCount) {
                val x = index * state.columnWidth - cellOffset
                drawLine(dividerColor, Offset(x, 0f), Offset(x, size.height))
            }
        }
    Layout(
        content = {
            for (offset in 0 until visibleColumnCount) {
                val columnIndex = firstVisibleColumn + offset
                // A row shorter than columnCount shows empty text in its missing cells instead of
                // failing.
                val cellText = remember(panel, rowIndex, columnIndex) { row.getOrElse(columnIndex) { "" } }
                Text(
                    text = cellText,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            // The column index here is the absolute one, so accessibility
                            // positions stay correct while scrolled.
                            collectionItemInfo = CollectionItemInfo(rowIndex, 1, columnIndex, 1)
                        }
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    color = ThemeLocals.current.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = if (rowIndex == 0) FontWeight.SemiBold else FontWeight.Normal,
                    lineHeight = 20.sp,
                )
            }
        },
        modifier = rowModifier,
    ) { measurables, constraints ->
        val cellWidth = state.columnWidth.roundToInt()
        // Each cell is measured at exactly the rounded column width, whatever the row's own
        // constraints; its height stays free.
        val placeables = measurables.map { it.measure(Constraints.fixedWidth(cellWidth)) }
        // The row is as tall as its tallest visible cell, or 0 high when no column is visible.
        val height = placeables.maxOfOrNull { it.height } ?: 0
        layout(constraints.maxWidth, height) {
            // Cells are laid out side by side starting cellOffset left of the row edge, e.g. at
            // -50 and 150 for width 200 and offset 50.
            placeables.forEachIndexed { index, placeable ->
                placeable.placeRelative((index * state.columnWidth - cellOffset).roundToInt(), 0)
            }
        }
    }
}

/**
 * The whole table: one keyed row per page row, all scrolled sideways together by a horizontal drag;
 * columns are [DefaultWidth] wide, or share the viewport when they all fit.
 */
@Composable
fun BoxWithConstraintsScope.TabularArtifactContent(panel: ArtifactPage) {
    val density = LocalDensity.current
    val viewportWidth = constraints.maxWidth.toFloat()
    val columnCount = panel.columnCount
    // The width is the larger of 160dp in pixels and an equal share of the viewport. At density
    // 2.75 (440 px) on a 1080 px viewport, 3 columns get 440 and 2 get 540. With zero columns the
    // share is 0, avoiding a division by zero.
    val columnWidth = with(density) { DefaultWidth.toPx() }
        .coerceAtLeast(if (columnCount > 0) viewportWidth / columnCount else 0f)
    // A fresh scroll state is built whenever the panel, column width or viewport width changes.
    val state = remember(panel, columnWidth, viewportWidth) {
        TabularScrollState(columnCount, columnWidth, viewportWidth)
    }
    // The drag delta is negated before scrollBy, and the returned amount is negated back to the
    // drag's sign as the consumed part.
    val scrollable = rememberScrollableState { delta -> -state.scrollBy(-delta) }
    LazyColumn(
        modifier = Modifier.fillMaxSize()
            .scrollable(scrollable, Orientation.Horizontal)
            .testTag("artifact_tabular"),
    ) {
        // Rows are keyed by their index, so each position keeps its composition across
        // recompositions.
        items(panel.rows.size, key = { it }) { rowIndex ->
            RenderTabularRow(panel, rowIndex, state)
        }
    }
}
