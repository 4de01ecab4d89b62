package app.session3

import app.diagnostics.AppLogger
import app.feedback.NetworkConnectivityMonitor

/**
 * Pages the conversation's message window older and newer. A load asked for while the network is
 * down is not sent: it is marked pending for its direction, and the network watcher retries it
 * (clearing the mark first) once the network is back.
 */
class PagingWindowController(
    private val sid: String,
    val networkState: NetworkConnectivityMonitor?,
    private val olderLoader: () -> Unit,
    private val newerLoader: (String?) -> Unit,
) {
    @Volatile
    private var olderPendingRetry = false

    @Volatile
    private var newerPendingRetry = false

    fun sessionId(): String = sid

    fun isOlderPendingRetry(): Boolean = olderPendingRetry

    fun setOlderPendingRetry(pending: Boolean) {
        olderPendingRetry = pending
    }

    fun isNewerPendingRetry(): Boolean = newerPendingRetry

    fun setNewerPendingRetry(pending: Boolean) {
        newerPendingRetry = pending
    }

    /** Loads the page before the window, or marks it pending while offline. */
    fun loadOlder() {
        if (networkState?.isConnected() == false) {
            olderPendingRetry = true
            AppLogger.info("Alnevio.Window", "loadOlder.offline sid=$sid pendingRetry=true")
            return
        }
        olderLoader()
    }

    /** Loads the page after the window (from [cursor] when given), or marks it pending while offline. */
    fun loadNewer(cursor: String?) {
        if (networkState?.isConnected() == false) {
            newerPendingRetry = true
            AppLogger.info("Alnevio.Window", "loadNewer.offline sid=$sid pendingRetry=true")
            return
        }
        newerLoader(cursor)
    }
}
