/*
 * A WebView that sends its navigation entry points through one NavigationController and keeps a
 * documentGeneration counter that rises whenever the shown document may change. loadUrl, reload
 * and history moves go through navigateGuarded into loadWithHeaders. That method bumps the
 * generation and gives the controller a QWebNavigationRequest along with a wrapped callback, and
 * the callback later does the plain WebView load through the *Super helpers. Bumping the
 * generation cancels the AuthFlow popup, and most entry points also cancel the fetchBridge and
 * invalidate the controller. Clients set from outside become the delegate of a client installed at
 * construction, and each instance stays in PlanFetchState.liveViews until destroy().
 */
package app.voice.text

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.bridge.DispatchingFunctionReference
import app.bridge.Function1Adapter
import app.navigation.ActionCallbackFor
import app.navigation.DependencyProvider
import app.session.TaskFunction
import app.ui.ActionRunner2
import app.ui.DelegatingWebViewClient
import android.content.Context
import android.os.Bundle
import android.webkit.WebBackForwardList
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * purpose is copied into every navigation request built by loadWithHeaders.
 */
open class BridgeWebView(context: Context, val purpose: CaptchaKind) : WebView(context) {
    /**
     * Set once by destroy(); after that, most entry points return early or skip their super call.
     */
    var destroyed: Boolean = false
    /**
     * True from invalidateDocument's about:blank load until markPageCommitted sees that page as
     * current.
     */
    var blankPending: Boolean = false
    /**
     * Increases on each bumpGeneration while not destroyed; AuthFlow stamps each popup with it.
     */
    internal var documentGeneration: Long = 0
    /**
     * Written by AuthFlow, which sets itself here on creation and clears the slot on close().
     */
    internal var popupHandler: AuthFlow? = null
    internal var fetchBridge: FetchBridge? = null
    /**
     * Stays installed as the real client; setWebViewClient only swaps its delegate.
     */
    val clientDelegate: DelegatingWebViewClient = DelegatingWebViewClient(this)
    /**
     * The scope has a SupervisorJob, so one failing child does not cancel its siblings; destroy()
     * cancels the whole scope.
     */
    internal val navigationController: NavigationController = NavigationController(
        CoroutineScope(SupervisorJob() + MainThreadDispatcher),
        DependencyProvider(14),
        DispatchingFunctionReference(2, this, BridgeWebView::class.java, "reportRejected",
            "reportRejected(Lcom/alnevio/mobile/core/web/QWebNavigationRequest;Lcom/alnevio/mobile/core/web/QWebNavigationResult\$Rejected;)V", 0, 6),
        WebViewAction(this, 2),
        Function1Adapter(1, this, BridgeWebView::class.java, "reportPreparationLoading", "reportPreparationLoading(Z)V", 0, 6)
    )

    /** The navigation controller under the name the web view client uses. */
    internal val navCoordinator: NavigationController get() = navigationController

    /** A main-frame navigation or a page start begins a new document. */
    fun prepareNavigation() = bumpGeneration()

    init {
        // Calls super directly because the override below would only set the delegate.
        super.setWebViewClient(clientDelegate)
        // Added under the set's own lock, matching the removal in destroy().
        val viewSet = PlanFetchState.liveViews
        synchronized(viewSet) {
            viewSet[this] = Unit
        }
    }

    override fun loadUrl(url: String) {
        navigateGuarded(this, url, TaskFunction(this, 7, url))
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        // The headers are copied, so later changes by the caller do not reach the deferred load.
        val headers = HashMap(additionalHttpHeaders)
        loadWithHeaders(url, headers, ActionCallbackFor(this, url, headers, 1))
    }

    override fun goBack() {
        navigateHistory(-1, WebViewAction(this, 0))
    }

    override fun goBackOrForward(steps: Int) {
        navigateHistory(steps, ActionRunner2(this, steps, 1))
    }

    override fun goForward() {
        navigateHistory(1, WebViewAction(this, 1))
    }

    fun bumpGeneration() {
        // The popup belongs to the old document, so it is cancelled along with the bump.
        if (!destroyed) { documentGeneration++; popupHandler?.cancelPending() }
    }

    fun endNavigation(generation: Long) {
        val h = navigationController
        // Acts only while generation still matches the controller's, so a late signal from a
        // superseded navigation changes nothing.
        if (generation == h.generation) {
            popupHandler?.cancelPending(); fetchBridge?.cancel(); h.invalidate()
        }
    }

    fun navigateHistory(offset: Int, navigate: () -> Any?) {
        if (destroyed) return
        val list = copyBackForwardList()
        // Long arithmetic avoids Int overflow; for example, currentIndex 2 with offset -3 gives
        // -1, which is out of range, so the controller is only invalidated and nothing loads.
        val newIndex = list.currentIndex.toLong() + offset
        if (newIndex >= 0L && newIndex < list.size) {
            navigateGuarded(this, list.getItemAtIndex(newIndex.toInt()).getUrl(), navigate)
            return
        }
        navigationController.invalidate()
    }

    // Blanks the page when the current or last requested URL matches;
    // otherwise only clears history that contains a matching URL.
    fun invalidateDocument(matches: (String) -> Boolean) {
        if (destroyed) return

        // Tests both the committed URL and the last requested one held as controller state, since
        // a navigation may still be pending.
        val urls = listOfNotNull(getUrl(), navigationController.state as String?)

        if (urls.any { matches(it) }) {
            bumpGeneration()
            fetchBridge?.cancel()
            navigationController.invalidate()
            navigationController.state = "about:blank"
            super.stopLoading()
            // Set before loading blank so markPageCommitted can clear history once the blank page
            // is current.
            blankPending = true
            super.loadUrl("about:blank")
            // Clears the old entries now; markPageCommitted clears again once the blank page is
            // current.
            clearHistory()
            AppLogger.log(LogLevel.INFO, "Lumen.WebView", "navigation stage=invalidate_document", null)
            return
        }

        val list = copyBackForwardList()
        // If only older entries match, the current page stays and only the history is dropped.
        if ((0 until list.size).any { matches(list.getItemAtIndex(it).getUrl()) }) {
            clearHistory()
        }
    }

    fun loadWithHeaders(url: String, headers: Map<String, String>, prepareRun: () -> Any?) {
        if (destroyed) return
        bumpGeneration()
        fetchBridge?.postReply()
        val req = QWebNavigationRequest(url, headers, purpose)
        // prepareRun is not called here; it is wrapped and handed to the controller.
        navigationController.navigate(req, TaskFunction(this, 8, prepareRun))
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        bumpGeneration()
        fetchBridge?.cancel()
        val h = navigationController
        h.invalidate()
        // Data has no URL, so the state is cleared; loadDataWithBaseURL stores baseUrl instead,
        // which reload() falls back to.
        h.state = null
        // The bookkeeping above runs even after destroy; only the super call is skipped.
        if (!destroyed) super.loadData(data, mimeType, encoding)
    }

    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        bumpGeneration()
        fetchBridge?.cancel()
        val h = navigationController
        h.invalidate()
        h.state = baseUrl
        if (!destroyed) super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    fun markPageCommitted(currentUrl: String?) {
        // Needs a pending blank load and a committed URL equal to both getUrl() and the controller
        // state, which invalidateDocument set to about:blank.
        if (!destroyed && blankPending && currentUrl == url && currentUrl == navigationController.state) {
            clearHistory(); blankPending = false
        }
    }

    override fun onPause() {
        // Pausing drops the popup and suspends the bridge; onResume lifts the suspension but
        // restarts the bridge only if isAllowed().
        popupHandler?.cancelPending()
        fetchBridge?.let { it.suspended = true; it.cancel() }
        super.onPause()
    }

    override fun onResume() {
        fetchBridge?.let { it.suspended = false; if (it.isAllowed()) { it.isEnabling = true; it.accepting = true; it.sendControl("resume") } }
        super.onResume()
    }

    override fun postUrl(url: String, postData: ByteArray) {
        bumpGeneration()
        fetchBridge?.postReply()
        val h = navigationController
        h.invalidate()
        h.state = url
        if (!destroyed) super.postUrl(url, postData)
    }

    override fun reload() {
        // Falls back to the last requested URL when nothing is committed; with neither, reload
        // does nothing.
        val u = url ?: (navigationController.state as String?) ?: return
        navigateGuarded(this, u, WebViewAction(this, 3))
    }

    override fun restoreState(inState: Bundle): WebBackForwardList? {
        bumpGeneration(); fetchBridge?.cancel(); navigationController.invalidate()
        // After destroy nothing is restored and null is returned.
        return if (destroyed) null else super.restoreState(inState)
    }

    override fun setWebViewClient(client: WebViewClient) {
        clientDelegate.delegate = client
    }

    override fun stopLoading() {
        popupHandler?.cancelPending(); fetchBridge?.cancel(); navigationController.invalidate()
        if (!destroyed) super.stopLoading()
    }

    override fun destroy() {
        // Idempotent: a second call returns at once.
        if (destroyed) return
        // Teardown order: close the popup and release the bridge, mark destroyed, dispose the
        // controller and cancel its scope, leave liveViews, and only then call super.destroy().
        popupHandler?.close(); fetchBridge?.release(); destroyed = true
        val h = navigationController
        h.disposed = true; h.invalidate(); h.state = null
        navigationController.scope.cancel(null)
        val set = PlanFetchState.liveViews
        synchronized(set) { set.remove(this) }
        super.destroy()
        AppLogger.log(LogLevel.INFO, "Lumen.WebView", "navigation stage=destroy", null)
    }

    /**
     * These helpers call plain WebView behaviour for the deferred callbacks, bypassing the
     * overrides so they do not re-enter the controller.
     */
    fun resumeSuper() { if (!destroyed) super.onResume() }
    fun goBackSuper() = super.goBack()
    fun goForwardSuper() = super.goForward()
    fun reloadSuper() = super.reload()
    fun loadUrlSuper(t: String) = super.loadUrl(t)
    fun loadUrlHeadersSuper(u: String, h: HashMap<String, String>) = super.loadUrl(u, HashMap(h))
    fun goBackOrForwardSuper(s: Int) = super.goBackOrForward(s)
    override fun getWebViewClient(): WebViewClient = clientDelegate.delegate as WebViewClient
    /**
     * Loads the request's URL only while the flag is false.
     */
    fun resumeGet(f: BooleanRef, r: WebResourceRequest) { if (!f.element) { AppLogger.log(LogLevel.INFO, "Lumen.WebView", "navigation stage=resume_get result=ready", null); super.loadUrl(r.getUrl().toString()) } }

    companion object {
        @JvmStatic
        fun navigateGuarded(view: BridgeWebView, url: String, navigate: () -> Any?) {
            // Every guarded navigation passes empty headers.
            view.loadWithHeaders(url, emptyMap(), navigate)
        }
    }
}
