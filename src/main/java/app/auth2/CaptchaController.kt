package app.auth2

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice.text.BridgeWebView
import app.voice.text.CaptchaKind
import app.voice.text.WebViewFactory
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Owns one captcha WebView at a time; every reload destroys the old view and bumps loadCount so
 * callbacks from a stale view can be told apart by their generation.
 */
class CaptchaController(
    val context: Context,
) {
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    // Whether the captcha page may be started, and the state that publishState() emits
    var ready = false
    var currentState: CaptchaState = CaptchaState.LOADING
    val mutableState = MutableStateFlow(CaptchaState.LOADING)
    val state: StateFlow<CaptchaState> = mutableState.asStateFlow()
    var runtime: Any? = null
    var webView: BridgeWebView? by mutableStateOf(null)
    var listener: ((CaptchaLoadError, String) -> Unit)? = null
    /** A load error's handler as the password screen's BindCallbacksCoroutine sets it (CaptchaLoadErrorHandler). */
    @JvmField var errorState: Any? = null
    var loadCount = 0
    @JvmField var retrying = false
    @JvmField var destroyed = false
    @JvmField var pendingStart = false

    /* What the captcha page's messages (CaptchaJsBridge, through DispatchTask) reach: the verification, a close, an error. */
    // BindCallbacksCoroutine sets the verification's and the close's callbacks as fields.
    @JvmField var pendingRetry: Function1<*, *>? = null
    @JvmField var closeListener: Function0<*>? = null

    @Suppress("UNCHECKED_CAST")
    var onSuccess: ((String) -> Unit)?
        get() = (pendingRetry as ((String) -> Any?)?)?.let { callback -> { payload: String -> callback(payload); Unit } }
        set(value) {
            pendingRetry = value
        }
    var onClosed: (() -> Unit)?
        get() = closeListener?.let { callback -> { callback(); Unit } }
        set(value) {
            closeListener = value
        }
    @Suppress("UNCHECKED_CAST")
    var onError: ((CaptchaLoadError, String) -> Unit)?
        get() = listener ?: errorState as ((CaptchaLoadError, String) -> Unit)?
        set(value) {
            listener = value
        }

    /** Called when the captcha is done with (verified, closed or failed to open): the host hides it. */
    var onHide: (() -> Unit)? = null
    var failed = false

    /** The generation of the current shell; messages of another one are stale. */
    val shellGeneration: Int get() = loadCount
    val released: Boolean get() = destroyed

    /** The controller holds its own stage: [stage] is [currentState], [bridgeReady] is [ready]. */
    val stateHolder: CaptchaController get() = this
    var stage: CaptchaState
        get() = currentState
        set(value) {
            currentState = value
        }
    var bridgeReady: Boolean
        get() = ready
        set(value) {
            ready = value
        }

    fun cancelLoadTimeout() = stopRetryTimer()

    fun cancelRetry() = stopRetryTimer()

    /** Starts the captcha if a start is waiting for the page to be ready. */
    fun showIfPending() = start()

    /** Asks for the captcha: it starts now if the page is ready, else once it reports ready. */
    fun requestStart() {
        pendingStart = true
        start()
    }

    /** The captcha is done with: no start stays pending and the host hides it. */
    fun close() {
        pendingStart = false
        onHide?.invoke()
    }

    /** Releases the controller: no callback runs any more and its WebView is destroyed. */
    fun release() {
        destroyed = true
        pendingStart = false
        mainHandler.removeCallbacksAndMessages(null)
        webView?.let { destroyWebView(it) }
        webView = null
    }
    /**
     * Any language starting with "zh" maps to "cn"; everything else, including an empty language,
     * maps to "en".
     */
    val language: String = run {
        val raw = Locale.getDefault().language
        val normalized = if (raw.startsWith("zh")) "cn" else "en"
        val lower = normalized.trim().lowercase(Locale.ROOT)
        if (lower.startsWith("zh") || lower == "cn") "cn" else "en"
    }
    @JvmField val retryRunnable = Runnable {
        loadShell()
    }

    /**
     * Loading begins at construction, so state is LOADING before any caller observes it.
     */
    init {
        loadShell()
    }

    /**
     * Runs only when a start was requested and the page reported ready; pendingStart is cleared so
     * the page's start() is called once per request.
     */
    fun start() {
        if (destroyed || !pendingStart) {
            return
        }
        if (ready) {
            pendingStart = false
            webView?.evaluateJavascript(
                "window.alnevioCaptcha && window.alnevioCaptcha.start && window.alnevioCaptcha.start();",
                null,
            )
        }
    }

    /** Asks the captcha page to start (CaptchaHideCoroutine, after the load is restarted). */
    fun startCaptcha() = start()

    fun stopRetryTimer() {
        mainHandler.removeCallbacks(retryRunnable)
    }

    fun publishState() {
        mutableState.value = currentState
    }

    /**
     * Resets every flag and the retry timer before building a new view, so a pending retry cannot
     * fire into the fresh load.
     */
    fun loadShell() {
        if (destroyed) {
            return
        }
        pendingStart = false
        retrying = false
        stopRetryTimer()
        ready = false
        currentState = CaptchaState.LOADING
        publishState()
        webView?.let { destroyWebView(it) }
        // Each bridge and client gets this generation number; a higher loadCount means earlier
        // views are stale.
        val generation = loadCount + 1
        loadCount = generation
        val nextWebView =
            WebViewFactory.create(
                context = context,
                kind = CaptchaKind.CAPTCHA,
            ).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.mediaPlaybackRequiresUserGesture = false
                setBackgroundColor(Color.TRANSPARENT)
                // The JS interface name must match the one removed in destroyWebView and the one
                // called by the injected postMessage shim.
                addJavascriptInterface(
                    CaptchaJsBridge(
                        shell = this@CaptchaController,
                        generation = generation,
                    ),
                    "alnevioCaptchaBridge",
                )
                webViewClient =
                    CaptchaWebViewClient(
                        shell = this@CaptchaController,
                        generation = generation,
                    )
                webChromeClient = CaptchaConsoleClient()
            }
        webView = nextWebView
        val shellHtml =
            context.assets
                .open("captcha-shell.html")
                .bufferedReader()
                .use { it.readText() }
        // Double quotes are escaped because each value is placed inside a double-quoted JavaScript
        // string literal.
        val region = EndpointConfig.regionCode.replace("\"", "\\\"")
        EndpointConfig.ensureInitialized()
        val prefix = "YOUR_CAPTCHA_PREFIX".replace("\"", "\\\"")
        EndpointConfig.ensureInitialized()
        val sceneId = "YOUR_CAPTCHA_SCENE_ID".replace("\"", "\\\"")
        val escapedLanguage = language.replace("\"", "\\\"")
        val bridgeBootstrap =
            buildString {
                append("<script>")
                append(
                    """
            window.__ALNEVIO_CAPTCHA_CONFIG__ = {
                region: "$region",
                prefix: "$prefix",
                sceneId: "$sceneId",
                language: "$escapedLanguage"
            };
            window.webkit = {
                messageHandlers: {
                    alnevioCaptcha: {
                        postMessage: function(msg) {
                            window.alnevioCaptchaBridge.onMessage(JSON.stringify(msg));
                        }
                    }
                }
            };
        """.trimIndent(),
                )
                append("</script>")
            }
        // Injected right after the first <head> so the config and shim exist before the shell's
        // own scripts run.
        val html = shellHtml.replace("<head>", "<head>\n$bridgeBootstrap", false)
        AppLogger.log(
            level = LogLevel.DEBUG,
            tag = "Alnevio.WebView",
            message = "Captcha: loading shell (asset captcha-shell.html)",
            throwable = null,
        )
        // The asset base URL lets relative paths in the shell resolve against the app's assets.
        nextWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
    }

    fun markFailed() {
        if (destroyed) {
            return
        }
        // Reloads first because loadShell sets LOADING; FAILED is published afterwards so it is
        // the state observers are left with.
        loadShell()
        currentState = CaptchaState.FAILED
        publishState()
    }

    companion object {
        @JvmStatic
        fun destroyWebView(view: BridgeWebView) {
            // The interface is removed and the view detached before destroy() so no JS call
            // reaches the controller from a torn-down view.
            view.stopLoading()
            view.removeJavascriptInterface("alnevioCaptchaBridge")
            (view.parent as? ViewGroup)?.removeView(view)
            view.destroy()
        }
    }
}
