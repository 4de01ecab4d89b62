/*
 * Bundles three WebView handlers into one single-argument function object, picked by the `kind`
 * each constructor fixes. Kind 0 updates an existing bridge view: it applies popup policy and dark
 * mode, then uses the WebViewState kept in the view's tag to decide whether to load a new URL or
 * only sync the theme. Kind 1 builds a selectable WebView from a Context, loads an HTML string
 * into it and publishes it into a state holder. The remaining kind attaches a pause/resume
 * observer for a retained job to a lifecycle and returns a runnable that carries both.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebSettings
import androidx.lifecycle.LifecycleOwner
import app.web.IndexedWebViewClient as StateWebViewClient
import app.bot.BotUtils
import app.chat.DispatchRunnable
import app.chat.PauseResumeObserver
import app.chat.RetainedJob
import app.chat.SelectableWebView
import app.chat.SessionController
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactAccessMode
import app.voice.text.BridgeWebView
import app.voice.text.WebViewFactory as WebViewCreator
import support.AppHelpers
import app.ui.AlnevioLegalWebViewState as WebViewState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class WebViewBinder : (Any?) -> Any? {
    /**
     * The constructors set 0, 1 and 2; `invoke` handles 2 in its `else` branch.
     */
    val kind: Int
    val enabled: Boolean
    val source: Any?
    val name: Any?
    val scope: Boolean
    val provider: Any?
    val holder: Any?

    constructor(
        source: DeepLinkController,
        enabled: Boolean,
        name: String,
        scope: Boolean,
        provider: String,
        holder: MutableIntState
    ) {
        this.kind = 0
        this.source = source
        this.enabled = enabled
        this.name = name
        this.scope = scope
        this.provider = provider
        this.holder = holder
    }

    constructor(
        enabled: Boolean,
        source: RetainedJob,
        name: LifecycleOwner,
        scope: Boolean,
        provider: ArtifactAccessMode,
        holder: SessionController
    ) {
        this.kind = 2
        this.enabled = enabled
        this.source = source
        this.name = name
        this.scope = scope
        this.provider = provider
        this.holder = holder
    }

    constructor(
        enabled: Boolean,
        scope: Boolean,
        name: String,
        provider: String,
        source: MutableState<Any?>,
        holder: MutableState<Any?>
    ) {
        this.kind = 1
        this.enabled = enabled
        this.scope = scope
        this.name = name
        this.provider = provider
        this.source = source
        this.holder = holder
    }

    /**
     * `arg1` is the bridge view for kind 0 and the Context for kind 1; kind 2 ignores it.
     */
    override fun invoke(arg1: Any?): Any? {
        when (kind) {
            0 -> {
                val account = source as DeepLinkController
                val activeUrl = name as String
                val state = provider as String
                val mimeType = holder as MutableIntState
                val target = arg1 as BridgeWebView
                account.applyTo(target)
                // Multiple windows stay on while the controller intercepts popups, but JavaScript
                // then cannot open windows automatically.
                target.settings.setSupportMultipleWindows(enabled || account.interceptsPopups())
                if (account.interceptsPopups()) {
                    target.settings.setJavaScriptCanOpenWindowsAutomatically(false)
                }
                val previousState = target.getTag() as? WebViewState
                // A blank `activeUrl` keeps the previous tag's URL, or an empty string when there
                // is no tag, so the state never loses a loaded URL.
                val normalizedUrl = activeUrl.ifBlank { null }
                    ?: (previousState?.url ?: "")
                val nextState = WebViewState(normalizedUrl, scope)
                val urlChanged = activeUrl.isNotBlank() && previousState?.url != activeUrl
                val themeChanged = previousState != null && previousState.carrierRevealDarkMode != scope
                // A dark background needs both `enabled` and `scope`; otherwise -1, which is
                // opaque white as an ARGB int.
                target.setBackgroundColor(if (enabled && scope) {
                    Color.rgb(18, 19, 20)
                } else {
                    -1
                })
                target.settings.run {
                    if (enabled && scope) {
                        BotUtils.setWebViewDarkMode(this, true)
                    } else {
                        BotUtils.setWebViewDarkMode(this, false)
                    }
                }
                // The new state goes into the tag before any load, so the next call compares
                // against it.
                target.setTag(nextState)
                // A new URL is loaded; otherwise only a changed theme is pushed to the page.
                if (urlChanged) {
                    AppHelpers.setScrollValue(mimeType, 1)
                    // Only the scheme and host are logged, not the full URL.
                    AppLogger.log(
                        LogLevel.DEBUG, 
                        "Nimbus.WebView", 
                        "$state: loadUrl scheme=${AppHelpers.getUriScheme(activeUrl)} host=${AppHelpers.getUrlHost(activeUrl)}", 
                        null
                    )
                    target.loadUrl(activeUrl)
                } else if (enabled && themeChanged) {
                    AppLogger.log(
                        LogLevel.DEBUG, 
                        "Nimbus.WebView", 
                        "$state: themeSync dark=${scope}", 
                        null
                    )
                    AppHelpers.applySparseRevealStyle(target, state, scope)
                    target.invalidate()
                }
                return Unit
            }
            1 -> {
                val boundHtml = name as String
                val boundMimeType = provider as String
                val pageState = source as MutableState<Any?>
                val setWebView = holder as MutableState<Any?>
                val ctx = arg1 as Context
                // The view is built with the `enabled` flag and the shared factory configuration
                // before any settings are applied.
                val subject = SelectableWebView(ctx, enabled)
                WebViewCreator.configure(subject)
                subject.setBackgroundColor(Color.TRANSPARENT)
                return (subject as View).apply {
                    subject.settings.run {
                        // JavaScript and DOM storage follow `scope`; file and content access, the
                        // database and mixed content stay off whatever the flags are.
                        setJavaScriptEnabled(scope)
                        setDomStorageEnabled(scope)
                        setBlockNetworkLoads(false)
                        setBuiltInZoomControls(true)
                        setDisplayZoomControls(false)
                        setMediaPlaybackRequiresUserGesture(true)
                        setDatabaseEnabled(false)
                        setSupportMultipleWindows(false)
                        setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
                        BotUtils.setWebViewDarkMode(this, false)
                    }
                    subject.settings.setAllowFileAccess(false)
                    subject.settings.setAllowContentAccess(false)
                    subject.settings.setLoadWithOverviewMode(true)
                    subject.settings.setUseWideViewPort(true)
                    subject.settings.setSupportZoom(true)
                    subject.webViewClient = StateWebViewClient(2, pageState)
                    // The HTML comes from a string with no base or history URL, decoded as UTF-8
                    // with the captured MIME type.
                    subject.loadDataWithBaseURL(
                        null,
                        boundHtml,
                        boundMimeType,
                        "UTF-8",
                        null,
                    )
                    // The view is published into state inside `apply`, and the same view is
                    // returned for the caller to display.
                    setWebView.value = subject
                }
            }
            else -> {
                val retainedJob = source as RetainedJob
                val urls = name as LifecycleOwner
                val state = provider as ArtifactAccessMode
                val mimeType = holder as SessionController
                
                // A disabled binder cancels the job at once, but the observer is still attached
                // and still gets the flag.
                if (!enabled) {
                    retainedJob.cancel()
                }
                val observer = PauseResumeObserver(retainedJob, enabled, scope, state, mimeType)
                urls.lifecycle.addObserver(observer)
                // The returned runnable keeps the job, the lifecycle owner and the observer
                // together for the caller.
                return DispatchRunnable(retainedJob, urls, observer, 1)
            }
        }
    }
}
