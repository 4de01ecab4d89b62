package app.model

/** One segment of a grouped tool block title. */
data class ToolGroupTitleSegment(
    val kind: ToolPermission,
    val count: Int,
)
