package app.chat.ui

/**
 * The device credential check's request bookkeeping: the request that may still report a result
 * ([activeRequestId]) and the one whose system prompt was already launched ([launchedRequestId]).
 */
class CredentialRequestState {
    var activeRequestId: Long? = null
    var launchedRequestId: Long? = null

    /** True while [requestId] is the request that may still report. */
    fun isCurrent(requestId: Long): Boolean = activeRequestId == requestId
}
