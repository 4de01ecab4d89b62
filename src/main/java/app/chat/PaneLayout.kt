package app.chat

/** The task panes' widths in px, and whether both panes show (written from TaskBoxContent's calls). */
data class PaneLayout(val listWidth: Float, val detailWidth: Float, val twoPane: Boolean)
