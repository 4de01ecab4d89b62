package app.voice.text

import androidx.webkit.JavaScriptReplyProxy
import app.diagnostics.AppLogger
import org.json.JSONObject

/**
 * The page's fetch bridge on one [BridgeWebView]: the page sends its fetch requests through a web
 * message channel and gets each reply back on the proxy it sent from. The view pauses it with the
 * activity, cancels what is in flight when the document changes, and releases it on destroy.
 */
class FetchBridge(val webView: BridgeWebView, private val allowed: () -> Boolean) {
    /** Set while the view is paused: no request is taken until it resumes. */
    var suspended = false
    /** Set on resume while the page is told to start sending again. */
    var isEnabling = false
    /** Whether requests from the page are taken at all. */
    var accepting = false
    var released = false
        private set
    /** Replies owed to the page, by request id, with the proxy each request came from. */
    private val inFlight = LinkedHashMap<String, JavaScriptReplyProxy>()
    private var controlProxy: JavaScriptReplyProxy? = null

    /** Whether the current page may use the bridge: not released, not paused, and allowed by the view's policy. */
    fun isAllowed(): Boolean = !released && !suspended && allowed()

    /** Takes one request from the page; false when it is refused. */
    fun accept(requestId: String, proxy: JavaScriptReplyProxy): Boolean {
        controlProxy = proxy
        if (!accepting || !isAllowed() || inFlight.containsKey(requestId)) return false
        inFlight[requestId] = proxy
        return true
    }

    /** Answers one request and forgets it. */
    fun reply(requestId: String, json: String) {
        val proxy = inFlight.remove(requestId) ?: return
        if (!released) postReply(proxy, json)
    }

    /** Sends the page a control message (such as "resume"). */
    fun sendControl(action: String) {
        val proxy = controlProxy ?: return
        postReply(proxy, JSONObject().put("control", action).toString())
        isEnabling = false
    }

    /** A new document is loading: every request of the old one is answered as aborted (status 0). */
    fun postReply() {
        val owed = inFlight.toList()
        inFlight.clear()
        accepting = false
        if (released) return
        owed.forEach { (id, proxy) -> postReply(proxy, JSONObject().put("id", id).put("status", 0).put("body", "").toString()) }
    }

    /** Drops every request in flight without answering it. */
    fun cancel() {
        if (inFlight.isNotEmpty()) AppLogger.infoWebView("fetch_bridge stage=cancel count=${inFlight.size}")
        inFlight.clear()
        accepting = false
    }

    fun release() {
        cancel()
        released = true
        controlProxy = null
    }

    companion object {
        @JvmStatic
        fun postReply(proxy: JavaScriptReplyProxy, json: String) {
            proxy.postMessage(json)
        }
    }
}
