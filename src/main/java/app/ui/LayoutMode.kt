package app.ui

/**
 * How the workspace lays out its panes: one pane over the whole width, or two side by side.
 */
enum class LayoutMode {
    Full,
    Dual,
}
