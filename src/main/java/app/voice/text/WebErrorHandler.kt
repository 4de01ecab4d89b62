package app.voice.text

/**
 * A BridgeWebView client that handles a navigation the view's policy rejected; the view's
 * reportRejected calls it on a client that implements it, and calls onReceivedError on any other.
 */
internal interface WebErrorHandler {
    fun onRequestRejected(view: BridgeWebView, request: QWebNavigationRequest, rejection: Rejected)
}
