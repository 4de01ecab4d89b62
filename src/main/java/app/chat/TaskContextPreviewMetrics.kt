/*
 * Groups the two rectangles, menu position and placement, and a size-validity flag.
 */
package app.chat

internal data class TaskContextPreviewMetrics(
    val source: FloatRect,
    val target: FloatRect,
    val menuLeft: Int,
    val menuTop: Int,
    val menuPlacement: ScrollPlacement,
    val hasValidSize: Boolean
)
