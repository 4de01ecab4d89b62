/*
 * Routes every WebView callback by an integer mode to one of four behaviours, casting `target` and
 * `delegate` to a different type in each mode. Mode 1 forwards callbacks to a wrapped
 * WebViewClient and keeps a BridgeWebView's navigation generation, page-commit and fetch-bridge
 * state in step. Mode 2 reports main-frame URLs to AuthFlow.interceptNavigation and stops pages
 * from loading. Mode 3 logs an SSO activity's page events and sends certain URLs to that activity,
 * and mode 0 hands popup navigations to a main WebView. Main-frame GETs in mode 1 pass through
 * route(), which tells an outcome delivered during the call apart from a later one. Any callback
 * with no case for the current mode falls back to WebViewClient's default.
 */
package app.ui

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.chat.ui.AuthCallback
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.message.cache.AppContext
import app.privacy.redactUrl
import app.cytalio.support.AppHelpers
import app.voice.text.AuthFlow
import app.voice.text.QWebNavigationRequest as AuthRequest
import app.voice.text.BridgeWebView
import com.alnevio.mobile.app.SSOWebViewActivity
import java.io.ByteArrayInputStream

/**
 * `target` and `delegate` are untyped, and each mode casts them. Mode 1 expects a BridgeWebView
 * and a WebViewClient, and mode 2 an AuthFlow and an AuthCallback. Mode 3 expects an
 * SSOWebViewActivity and a nullable callback-URL string, and mode 0 a WebView and a nullable
 * string for handleNewWindow. A mismatched pair throws ClassCastException on the first callback
 * that casts it.
 */
class DelegatingWebViewClient(val target: Any, val mode: Int, var delegate: Any?) : WebViewClient() {
    
    /**
     * Uses mode 1 with a plain WebViewClient as delegate, so the BridgeWebView bookkeeping still
     * runs while every forwarded callback gets default behaviour.
     */
    constructor(bridgeWebView: BridgeWebView) : this(bridgeWebView, 1, WebViewClient())

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        when (mode) {
            1 -> (delegate as WebViewClient).onReceivedError(view, request, error)
            // Mode 3 only calls super here; its error logging is in the deprecated overload below.
            3 -> super.onReceivedError(view, request, error)
            else -> super.onReceivedError(view, request, error)
        }
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        when (mode) {
            1 -> (delegate as WebViewClient).onReceivedError(view, errorCode, description, failingUrl)
            // Logs to AppLogger with the raw failing URL, while the analytics event gets it
            // through redactUrl.
            3 -> {
                super.onReceivedError(view, errorCode, description, failingUrl)
                AppLogger.i("Nimbus.Auth", "SSOWebView: Error $errorCode ($description) for $failingUrl", null)
                val ssoWebViewActivity = target as SSOWebViewActivity
                ssoWebViewActivity.analytics.warn(LogCategory.WEBVIEW, "load_error error_code={} error_type={} url={}", errorCode, description, redactUrl(failingUrl))
            }
            else -> super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return when (mode) {
            1 -> (delegate as WebViewClient).shouldInterceptRequest(view, request)
            // Mode 2 answers every request, main frame, subframe or resource, with an empty
            // text/plain body, so no network content reaches the page; only main-frame URLs are
            // reported to AuthFlow.
            2 -> {
                val authFlow = target as AuthFlow
                if (request.isForMainFrame) {
                    AuthFlow.interceptNavigation(authFlow, delegate as AuthCallback, request.url.toString())
                }
                WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
            }
            else -> super.shouldInterceptRequest(view, request)
        }
    }

    @Suppress("DEPRECATION")
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        return when (mode) {
            1 -> (delegate as WebViewClient).shouldInterceptRequest(view, url)
            // The URL-only overload has no frame information, so mode 2 blanks the response
            // without reporting anything.
            2 -> WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
            else -> super.shouldInterceptRequest(view, url)
        }
    }

    final override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return when (mode) {
            1 -> {
                val bridgeWebView = target as BridgeWebView
                // Reads the generation before the delegate runs, so endNavigation gets the value
                // seen before any work the delegate triggers.
                val expectedNavigationGeneration = bridgeWebView.navCoordinator.navigationGeneration
                val result = (delegate as WebViewClient).shouldOverrideUrlLoading(view, request)
                // A consumed request ends the bridge navigation only for the main frame; a
                // consumed subframe request leaves the navigation state untouched.
                if (result) {
                    if (request.isForMainFrame) {
                        bridgeWebView.endNavigation(expectedNavigationGeneration)
                    }
                    true
                } else {
                    val bridgeNavCoordinator = bridgeWebView.navCoordinator
                    // Checked before the frame test, so a destroyed view consumes subframe
                    // requests as well.
                    if (bridgeWebView.navigationBlocked) {
                        true
                    } else if (!request.isForMainFrame) {
                        false
                    } else {
                        // Runs for every main-frame request the delegate declined, before the
                        // method decides between the two paths below.
                        bridgeWebView.prepareNavigation()
                        bridgeWebView.fetchBridge?.postReply()
                        val method = request.method
                        // Only GETs are routed. Any other method resets the coordinator, records
                        // the URL as pendingUrl and returns false, so the WebView performs the
                        // request itself.
                        if (method != "GET") {
                            val url = request.url.toString()
                            bridgeNavCoordinator.reset()
                            bridgeNavCoordinator.pendingUrl = url
                            false
                        } else {
                            // Tells the callback whether it runs before route() has returned
                            var isSynchronousCallback = true
                            val url = request.url.toString()
                            // A true result consumes the navigation, and a false one lets the
                            // WebView load it.
                            val routed = bridgeNavCoordinator.route(
                                AuthRequest(
                                    url = url,
                                    headers = emptyMap(),
                                    purpose = bridgeWebView.purpose
                                )
                            ) { outcome ->
                                bridgeWebView.onNativeAuthOutcome(outcome, request, isSynchronousCallback)
                            }
                            // The lambda captures the variable itself, not a copy. An outcome
                            // delivered inside route() sees true, and one delivered after this
                            // line sees false.
                            isSynchronousCallback = false
                            routed
                        }
                    }
                }
            }
            2 -> {
                if (request.isForMainFrame) {
                    AuthFlow.interceptNavigation(target as AuthFlow, delegate as AuthCallback, request.url.toString())
                }
                true
            }
            3 -> {
                val url = request.url
                val ssoWebViewActivity = target as SSOWebViewActivity
                // Analytics events in this mode always get the URL through redactUrl; AppLogger
                // lines carry it unredacted.
                AppLogger.deepAuthWire("SSOWebView: Navigation → ${request.method} ${request.url} (isRedirect=${request.isRedirect})")
                ssoWebViewActivity.analytics.info(LogCategory.WEBVIEW, "webview_navigation method={} is_redirect={} url={}", request.method, request.isRedirect, redactUrl(url.toString()))

                // The checks run in a fixed order: custom scheme, terms pages, OAuth callback,
                // external-app schemes. The first match consumes the navigation and later checks
                // never run.
                if (url.scheme == "nimbus-mobile") {
                    AppLogger.deepAuthWire("SSOWebView: Deep link intercepted: $url")
                    ssoWebViewActivity.analytics.info(LogCategory.WEBVIEW, "deep_link_intercepted result={} url={}", "handled", redactUrl(url.toString()))
                    SSOWebViewActivity.forwardOAuthCallback(ssoWebViewActivity, url)
                    return true
                }

                // Check if this is a terms URL - open in external browser
                val urlString = url.toString()
                // The two prefixes cover whole paths, but the last two are exact matches. Those
                // pages with a query or a trailing slash fall through to normal loading.
                if (urlString.startsWith("https://terms.aliyun.com/legal-agreement/") ||
                    urlString.startsWith("https://terms.alicdn.com/legal-agreement/") ||
                    urlString == "https://mobile.nimbus.example/product-service" ||
                    urlString == "https://mobile.nimbus.example/privacy-policy") {
                    AppLogger.deepAuthWire("SSOWebView: Terms URL detected, opening in external browser: $url")
                    ssoWebViewActivity.analytics.info(LogCategory.WEBVIEW, "external_browser_opened reason={} url={}", "terms_url", redactUrl(url.toString()))
                    SSOWebViewActivity.openExternalLink(ssoWebViewActivity, url)
                    return true
                }

                // Check if this matches the OAuth callback URL
                val oauthCallbackUrl = this.delegate as String?
                if (!oauthCallbackUrl.isNullOrBlank()) {
                    val callbackUri = Uri.parse(oauthCallbackUrl)
                    if (url.scheme == callbackUri.scheme &&
                        url.host == callbackUri.host &&
                        url.path == callbackUri.path) {
                        AppLogger.deepAuthWire("SSOWebView: OAuth callback URL intercepted: $url")
                        ssoWebViewActivity.analytics.info(LogCategory.WEBVIEW, "oauth_callback_intercepted result={} url={}", "handled", redactUrl(url.toString()))
                        SSOWebViewActivity.forwardOAuthCallback(ssoWebViewActivity, url)
                        return true
                    }
                }

                // Links with these two schemes go to openExternalLink rather than being loaded in
                // the WebView.
                if (url.scheme == "dingtalk" || url.scheme == "alilang") {
                    AppLogger.deepAuthWire("SSOWebView: External app link intercepted: $url")
                    ssoWebViewActivity.analytics.info(LogCategory.WEBVIEW, "external_app_intercepted scheme={} url={}", url.scheme, redactUrl(url.toString()))
                    SSOWebViewActivity.openExternalLink(ssoWebViewActivity, url)
                    return true
                }

                // Allow normal navigation
                false
            }
            else -> {
                // mode=0: popup WebView - hand the navigation over to the main WebView
                AppHelpers.handleNewWindow(target as WebView, view, request.url, delegate as String?)
                // Returning true keeps the popup view from loading the URL itself after
                // handleNewWindow has passed it on.
                true
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return when (mode) {
            // The deprecated overload names mode 0 explicitly and parses the string into a Uri for
            // handleNewWindow.
            0 -> {
                val uri = Uri.parse(url)
                AppHelpers.handleNewWindow(target as WebView, view, uri, delegate as String?)
                true
            }
            1 -> {
                val bridgeWebView = target as BridgeWebView
                val expectedNavigationGeneration = bridgeWebView.navCoordinator.navigationGeneration
                val result = (delegate as WebViewClient).shouldOverrideUrlLoading(view, url)
                if (result) {
                    // Without frame information, any URL the delegate consumes ends the
                    // navigation, subframes included.
                    bridgeWebView.endNavigation(expectedNavigationGeneration)
                }
                result
            }
            // Mode 2 consumes every URL here, whatever its frame, after reporting it.
            2 -> {
                AuthFlow.interceptNavigation(target as AuthFlow, delegate as AuthCallback, url)
                true
            }
            else -> super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onPageCommitVisible(view: WebView, url: String?) {
        when (mode) {
            1 -> {
                val bridgeWebView = target as BridgeWebView
                // Marks the page committed before the delegate sees the callback.
                bridgeWebView.markPageCommitted(url)
                (delegate as WebViewClient).onPageCommitVisible(view, url)
            }
            else -> super.onPageCommitVisible(view, url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        when (mode) {
            1 -> {
                val bridgeWebView = target as BridgeWebView
                // Only about:blank is marked here; other pages are marked from
                // onPageCommitVisible.
                if (url == "about:blank") {
                    bridgeWebView.markPageCommitted(url)
                }
                (delegate as WebViewClient).onPageFinished(view, url)
            }
            3 -> {
                super.onPageFinished(view, url)
                AppLogger.verbose("Nimbus.AuthWire", "SSOWebView: Page finished loading: $url", null)
                val ssoWebViewActivity = target as SSOWebViewActivity
                ssoWebViewActivity.analytics.info(LogCategory.WEBVIEW, "page_finished url={}", redactUrl(url))
            }
            else -> super.onPageFinished(view, url)
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        when (mode) {
            1 -> {
                val bridgeWebView = target as BridgeWebView
                bridgeWebView.prepareNavigation()
                val bridgeFrontendFetchProxy = bridgeWebView.fetchBridge
                // A null or released bridge is skipped, leaving its `accepting` flag as it was.
                if (bridgeFrontendFetchProxy != null && !bridgeFrontendFetchProxy.released) {
                    bridgeFrontendFetchProxy.postReply()
                    // The bridge takes the new page's requests only while it is allowed: not
                    // released, not paused, and the view's policy allows the page. Any false term
                    // leaves it refusing them.
                    bridgeFrontendFetchProxy.accepting = bridgeFrontendFetchProxy.isAllowed()
                }
                (delegate as WebViewClient).onPageStarted(view, url, favicon)
            }
            // Mode 2 does not call super; the started page's URL goes to AuthFlow like any other
            // navigation.
            2 -> AuthFlow.interceptNavigation(target as AuthFlow, delegate as AuthCallback, url)
            3 -> {
                super.onPageStarted(view, url, favicon)
                AppLogger.verbose("Nimbus.AuthWire", "SSOWebView: Page started loading: $url", null)
                val ssoWebViewActivity = target as SSOWebViewActivity
                ssoWebViewActivity.analytics.info(LogCategory.WEBVIEW, "page_started url={}", redactUrl(url))
            }
            else -> super.onPageStarted(view, url, favicon)
        }
    }

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        when (mode) {
            1 -> (delegate as WebViewClient).onReceivedClientCertRequest(view, request)
            else -> super.onReceivedClientCertRequest(view, request)
        }
    }

    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String?, realm: String?) {
        when (mode) {
            1 -> (delegate as WebViewClient).onReceivedHttpAuthRequest(view, handler, host, realm)
            else -> super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        when (mode) {
            1 -> (delegate as WebViewClient).onReceivedHttpError(view, request, errorResponse)
            3 -> {
                super.onReceivedHttpError(view, request, errorResponse)
                AppLogger.i("Nimbus.Auth", "SSOWebView: HTTP error ${errorResponse.statusCode} for ${request.url}", null)
                val ssoWebViewActivity = target as SSOWebViewActivity
                ssoWebViewActivity.analytics.warn(LogCategory.WEBVIEW, "http_error status={} reason={} url={}", errorResponse.statusCode, errorResponse.reasonPhrase, redactUrl(request.url.toString()))
            }
            else -> super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    override fun onReceivedLoginRequest(view: WebView, realm: String?, account: String?, args: String?) {
        when (mode) {
            1 -> (delegate as WebViewClient).onReceivedLoginRequest(view, realm, account, args)
            else -> super.onReceivedLoginRequest(view, realm, account, args)
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        when (mode) {
            1 -> (delegate as WebViewClient).onReceivedSslError(view, handler, error)
            // Mode 3 never proceeds past an SSL error: it logs, cancels the load and does not call
            // super.
            3 -> {
                // Fails if the app context has not been initialized yet
                AppContext.current
                AppLogger.i("Nimbus.Auth", "SSOWebView: SSL error ${error.primaryError} for ${error.url}, cancelling", null)
                val ssoWebViewActivity = target as SSOWebViewActivity
                ssoWebViewActivity.analytics.error(LogCategory.WEBVIEW, "ssl_error error_code={} result={} url={}", error.primaryError, "cancel", redactUrl(error.url))
                handler.cancel()
            }
            else -> super.onReceivedSslError(view, handler, error)
        }
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        return when (mode) {
            1 -> {
                val bridgeWebView = target as BridgeWebView
                // Ends the navigation at the generation current when the renderer died, then
                // returns the delegate's verdict unchanged.
                bridgeWebView.endNavigation(bridgeWebView.navCoordinator.navigationGeneration)
                (delegate as WebViewClient).onRenderProcessGone(view, detail)
            }
            else -> super.onRenderProcessGone(view, detail)
        }
    }

    override fun onSafeBrowsingHit(view: WebView, request: WebResourceRequest, threatType: Int, response: SafeBrowsingResponse) {
        when (mode) {
            1 -> (delegate as WebViewClient).onSafeBrowsingHit(view, request, threatType, response)
            else -> super.onSafeBrowsingHit(view, request, threatType, response)
        }
    }

    /**
     * Like the other pass-throughs in this class, only mode 1 forwards. Every other mode, mode 3
     * included, gets WebViewClient's default.
     */
    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        when (mode) {
            1 -> (delegate as WebViewClient).doUpdateVisitedHistory(view, url, isReload)
            else -> super.doUpdateVisitedHistory(view, url, isReload)
        }
    }

    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        when (mode) {
            1 -> (delegate as WebViewClient).onFormResubmission(view, dontResend, resend)
            else -> super.onFormResubmission(view, dontResend, resend)
        }
    }

    override fun onLoadResource(view: WebView, url: String?) {
        when (mode) {
            1 -> (delegate as WebViewClient).onLoadResource(view, url)
            else -> super.onLoadResource(view, url)
        }
    }

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
        when (mode) {
            1 -> (delegate as WebViewClient).onScaleChanged(view, oldScale, newScale)
            else -> super.onScaleChanged(view, oldScale, newScale)
        }
    }

    @Suppress("DEPRECATION")
    override fun onTooManyRedirects(view: WebView, cancelMsg: Message, continueMsg: Message) {
        when (mode) {
            1 -> (delegate as WebViewClient).onTooManyRedirects(view, cancelMsg, continueMsg)
            else -> super.onTooManyRedirects(view, cancelMsg, continueMsg)
        }
    }

    override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
        when (mode) {
            1 -> (delegate as WebViewClient).onUnhandledKeyEvent(view, event)
            else -> super.onUnhandledKeyEvent(view, event)
        }
    }

    /**
     * In mode 1 the delegate alone decides whether the WebView skips this key event.
     */
    override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
        return when (mode) {
            1 -> (delegate as WebViewClient).shouldOverrideKeyEvent(view, event)
            else -> super.shouldOverrideKeyEvent(view, event)
        }
    }
}

/** A view that is destroyed takes no navigation: a request its delegate declined is consumed. */
internal val BridgeWebView.navigationBlocked: Boolean
    get() = destroyed

/**
 * Routes a main-frame GET through the view's navigation checks; an allowed request comes back through onOutcome
 * (true). The request is consumed unless it was allowed before this returned, in which case the WebView loads it.
 */
internal fun app.voice.text.NavigationController.route(request: AuthRequest, onOutcome: (Boolean) -> Unit): Boolean {
    // Set only when the outcome arrives while navigate() is still running.
    var allowedInline = false
    var returned = false
    // navigate() may call this lambda during the call, later, or not at all. If it never calls it,
    // route returns true and the request stays consumed without loading.
    navigate(request) {
        if (!returned) allowedInline = true
        onOutcome(true)
    }
    // Set after navigate() returns, so an outcome arriving later leaves allowedInline false.
    returned = true
    // An inline allow makes allowedInline true and the result false, so the WebView loads the URL.
    // A later allow returns true first, and onNativeAuthOutcome handles the load afterwards.
    return !allowedInline
}

/** An allowed navigation that came back after route() returned is loaded now; an inline one is left to the WebView. */
internal fun BridgeWebView.onNativeAuthOutcome(allowed: Boolean, request: WebResourceRequest, synchronous: Boolean) {
    // route() always passes true here. The synchronous flag reaches resumeGet wrapped in a
    // BooleanRef, and a false outcome does nothing.
    if (allowed) resumeGet(kotlin.jvm.internal.Ref.BooleanRef().also { it.element = synchronous }, request)
}
