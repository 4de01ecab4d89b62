package app.chat

/**
 * What the conversation shows while it waits on a turn: its activity indicator, the request the
 * wait belongs to, and whether it waits on the user's action (null: not known).
 */
data class TurnWaitingPresentation(
    val indicator: WaitingIndicator?,
    val requestId: String?,
    val requiresAction: Boolean?,
) {
    /** Nothing runs or is awaited: no active indicator and no request. */
    fun isSettled(): Boolean = indicator?.isActive != true && requestId == null
}

/** The waiting indicator of a turn; inactive once the turn ended. */
data class WaitingIndicator(val isActive: Boolean)
