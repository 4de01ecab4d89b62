package app.chat

/** What the thread panel shows (one thread's merged messages) and the actions it offers. */
class ThreadPanelState(
    val threadId: String,
    val messages: List<*>,
    val isConnected: Boolean,
    val onLoad: () -> Unit,
    val onOpenItem: (Any?) -> Unit,
    val onOpenMedia: (Any?) -> Unit,
    val onCloseMedia: () -> Unit,
)
