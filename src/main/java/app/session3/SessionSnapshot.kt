/*
 * Records a PagingWindowController's generation, offline state, starting cursor and readiness at
 * construction, and later tells whether the controller still matches them.
 */
package app.session3

class SessionSnapshot(
    val config: PagingWindowController,
    val sessionKey: InitialUserMessageTarget,
    val sessionId: String,
) {
    val startTime = config.generation
    /**
     * True only when a network state exists and reports not connected; a null networkState gives
     * false.
     */
    val hasRemote = config.networkState?.isConnected() == false
    var position: Int? = if (!config.attached) {
        null
    } else if (hasRemote) {
        listOfNotNull(
            config.pendingCursor,
            config.getFirstCursor(),
            config.getRemoteCursor(),
        ).maxOrNull()
    } else {
        config.getRemoteCursor()
    }
    var ready = !config.attached || hasRemote || config.hasOlder()
    var items: List<Any?> = emptyList()
    var enabled = config.attached

    fun isUnchanged(): Boolean {
        return matchesSession() &&
            startTime == config.generation &&
            hasRemote == (config.networkState?.isConnected() == false)
    }

    fun matchesSession(): Boolean {
        return config.isCurrentRequest(sessionKey.requestId) &&
            sessionId == config.getWindow()?.threadId
    }
}
