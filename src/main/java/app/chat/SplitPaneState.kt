package app.chat

/** The home split pane's state as app.ui3.HomeSplitPaneContent reads it: whether the detail pane fills the screen. */
data class SplitPaneState(val isExpanded: Boolean = false)
