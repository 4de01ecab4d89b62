package app.voice.text

/**
 * A BridgeWebView client that wants to know when the view starts or stops showing its preparation
 * loading state; the view's reportPreparationLoading calls it on a client that implements it.
 */
interface WebLoadingListener {
    fun onLoadingChanged(view: BridgeWebView, loading: Boolean)
}
