package app.chat

/** Where a task's context menu sits against its preview (TaskContextPreviewMetrics.menuPlacement): above or below it. */
enum class ScrollPlacement { ABOVE, BELOW }
