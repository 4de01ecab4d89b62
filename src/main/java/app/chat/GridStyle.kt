package app.chat

/** The grid's column width in px: [GridLinesDrawer] spaces its vertical lines by [unit]. */
class GridStyle(val unit: Float)
