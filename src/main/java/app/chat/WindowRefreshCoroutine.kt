/*
 * Captures every argument for SessionController.refreshWindow at construction and forwards them in
 * a single suspend call. Each argument is passed by name, so the order of the constructor
 * parameters cannot shift values into the wrong slot. Because all fields are vals, every call to
 * run forwards the same values.
 */
package app.chat

import app.session3.ConversationDetailNetworkEntry
import app.telemetry.SpanTracker

class WindowRefreshCoroutine(
    private val viewModel: SessionController,
    private val compact: Boolean,
    private val animate: Boolean,
    private val pinned: Boolean,
    private val window: ConversationDetailNetworkEntry.ApiWindow,
    private val fromCache: Boolean,
    private val options: SpanTracker,
    private val startSeq: Long,
    private val endSeq: Long,
    private val timestamp: Long,
    private val cursor: WorkspaceNameRequest
) {
    suspend fun run() {
        viewModel.refreshWindow(
            compact = compact,
            animate = animate,
            pinned = pinned,
            window = window,
            fromCache = fromCache,
            options = options,
            startSeq = startSeq,
            endSeq = endSeq,
            timestamp = timestamp,
            cursor = cursor
        )
    }
}
