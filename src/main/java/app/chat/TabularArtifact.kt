package app.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue

/** A tabular artifact (a sheet or CSV file) as rows of cell texts; row 0 is the header. */
class TabularArtifactPage(val rows: List<List<String>>) {
    /** The widest row's cell count. */
    val columnCount: Int = rows.maxOfOrNull { it.size } ?: 0
}

/**
 * The horizontal scroll of a table whose columns all have [columnWidth] px, shown in a viewport
 * [viewportWidth] px wide. Every row reads the same offset, so the columns move together.
 */
class TabularScrollState(
    val columnCount: Int,
    val columnWidth: Float,
    val viewportWidth: Float,
) {
    private var offset by mutableFloatStateOf(0f)

    /** The widest offset: the table's width past the viewport, never below 0. */
    val maxScrollOffset: Float
        get() = (columnCount * columnWidth - viewportWidth).coerceAtLeast(0f)

    fun scrollOffset(): Float = offset

    /** Moves the table by [delta] px (positive shows later columns), clamped to the table; returns the distance moved. */
    fun scrollBy(delta: Float): Float {
        val next = (offset + delta).coerceIn(0f, maxScrollOffset)
        val consumed = next - offset
        offset = next
        return consumed
    }
}
