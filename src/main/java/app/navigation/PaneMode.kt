package app.navigation

/** How a pane scaffold shows its panes (written from TaskBoxContent's call). */
enum class PaneMode { Detail }
