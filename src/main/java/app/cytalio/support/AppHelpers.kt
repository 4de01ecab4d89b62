package app.cytalio.support

import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp

import android.net.Uri
import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.testTag
import androidx.compose.runtime.MutableState
import org.json.JSONException
import org.json.JSONTokener

/**
 * Shared helpers of the web screens and jobs: state resets, log-safe text and URL parts, script
 * results and popup navigations.
 */
object AppHelpers {
    // The in-memory artifact budget ArtifactSizeGate reads a body under.
    /** The most bytes an artifact may take in memory: a quarter of the largest heap, at most 64 MiB (a guess). */
    @JvmStatic
    fun computeCacheBudget(snapshot: app.model.MemoryStats): Long = minOf(snapshot.maxHeap() / 4, 64L * 1024 * 1024)

    /**
     * Why [bytes] can't be held in memory under [snapshot], or null when they can (or no size is known yet): more than
     * the budget is too large, more than half the free heap is low memory.
     */
    @JvmStatic
    fun selectCacheStrategy(bytes: Long?, snapshot: app.model.MemoryStats): app.model.BlockedState? {
        if (bytes == null) return null
        val budget = computeCacheBudget(snapshot)
        return when {
            bytes > budget -> app.model.BlockedTooLarge(bytes, budget)
            bytes > snapshot.freeHeap() / 2 -> app.model.BlockedLowMemory(bytes, snapshot.freeHeap())
            else -> null
        }
    }

    /** Clears the state, marking the job or status it held as finished. */
    @JvmStatic
    fun <T> resetFlag(state: MutableState<T?>) {
        state.value = null
    }

    /**
     * At most max characters of the text for a log line, with "…" when cut; null gives "null".
     */
    @JvmStatic
    fun truncateSummary(text: CharSequence?, max: Int): String {
        if (text == null) return "null"
        return if (text.length <= max) text.toString() else text.subSequence(0, max).toString() + "…"
    }

    /**
     * A script result from evaluateJavascript is JSON; a script returning a string gives that
     * string quoted and escaped. Returns the decoded string; null or any other JSON throws.
     */
    @JvmStatic
    fun decodeJsonString(value: String?): String =
        JSONTokener(requireNotNull(value) { "No script result" }).nextValue() as? String
            ?: throw JSONException("Script result is not a string")

    /** The URL's scheme, or "" when it has none. */
    @JvmStatic
    fun scheme(url: String?): String = url?.let { Uri.parse(it).scheme }.orEmpty()

    /** The URL's host, or "" when it has none; path and query are left out of logs. */
    @JvmStatic
    fun host(url: String?): String = url?.let { Uri.parse(it).host }.orEmpty()

    /**
     * A popup window never loads pages itself: it stops, and the URL opens in the main web view
     * that created it.
     */
    @JvmStatic
    fun handleNewWindow(mainView: WebView, popupView: WebView, uri: Uri, tag: String?) {
        popupView.stopLoading()
        mainView.loadUrl(uri.toString())
    }

    /** A settings page (ContentLambda2 kind 0): the top bar with [title] and a back control running [onBack], over [content]. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun SettingsPage(title: String, onBack: () -> Unit, content: @androidx.compose.runtime.Composable () -> Unit) {
        androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.fillMaxSize()) {
            app.ui.TopBar(title = title, onBack = onBack)
            androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.fillMaxWidth().weight(1f)) { content() }
        }
    }

    /** One row of a settings list (ContentLambda2's other kind): [title] at the start, [trailing] at the end; a tap runs [onClick]. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun SettingsRowItem(title: String, onClick: () -> Unit, trailing: @androidx.compose.runtime.Composable () -> Unit) {
        androidx.compose.foundation.layout.Row(
            androidx.compose.ui.Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            androidx.compose.material3.Text(title, androidx.compose.ui.Modifier.weight(1f))
            trailing()
        }
    }

    /**
     * A web page in a container (PanelLambda, the legal pages): a [GroupSource.Compact] bar with [title] (the page's host
     * when there is none) and a close action, over a WebView that loads [url] ([fallbackUrl] when [url] is blank).
     * Back and the close action run [onClose], and [onResult] then gets whether the user has agreed ([agreed]; pages
     * shown before sign-in ([preAuth]) report it). [screenName] tags the container for tests and logs; a [carrier] page
     * keeps no site storage. A link the page opens in a new window goes to [navigation]'s onOpenWindow, and a
     * link that is not http(s) to its onDeepLink (with no [navigation], the page loads http(s) links itself and
     * leaves the others). With [showShare] the bar also shares the page's address; [onSubmit] gets the
     * page's form submissions (name, value, page URL) when the page posts them through the container's bridge.
     */
    @JvmStatic
    @android.annotation.SuppressLint("SetJavaScriptEnabled")
    @androidx.compose.runtime.Composable
    fun WebContainerScreen(
        url: String,
        fallbackUrl: String,
        onClose: () -> Unit,
        modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
        onResult: (Any?) -> Unit,
        screenName: String,
        frame: app.ui.GroupSource,
        preAuth: Boolean,
        carrier: Boolean,
        agreed: Boolean,
        onSubmit: ((Any?, Any?, Any?) -> Unit)? = null,
        showShare: Boolean = false,
        title: String? = null,
        navigation: app.ui.AlnevioWebNavigation? = null,
    ) {
        val target = url.ifBlank { fallbackUrl }
        val close = {
            if (preAuth) onResult(agreed)
            onClose()
        }
        androidx.activity.compose.BackHandler(onBack = close)
        val context = androidx.compose.ui.platform.LocalContext.current
        androidx.compose.foundation.layout.Column(modifier.fillMaxSize().testTag(screenName)) {
            when (frame) {
                app.ui.GroupSource.Compact -> androidx.compose.foundation.layout.Row(
                    androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    androidx.compose.material3.Text(title ?: host(target), androidx.compose.ui.Modifier.weight(1f))
                    if (showShare) {
                        androidx.compose.material3.TextButton(onClick = {
                            val share = android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(android.content.Intent.EXTRA_TEXT, target)
                            context.startActivity(android.content.Intent.createChooser(share, null).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
                        }) { androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.site_share_action)) }
                    }
                    androidx.compose.material3.TextButton(onClick = close) {
                        androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.common_close))
                    }
                }
            }
            androidx.compose.ui.viewinterop.AndroidView(
                factory = { viewContext ->
                    WebView(viewContext).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = !carrier
                        settings.setSupportMultipleWindows(navigation != null)
                        if (onSubmit != null) {
                            addJavascriptInterface(object {
                                @android.webkit.JavascriptInterface
                                fun submit(name: String?, value: String?) {
                                    post { onSubmit(name, value, this@apply.url) }
                                }
                            }, "AlnevioContainer")
                        }
                        webViewClient = object : android.webkit.WebViewClient() {
                            override fun shouldOverrideUrlLoading(view: WebView, request: android.webkit.WebResourceRequest): Boolean {
                                val link = request.url
                                val web = link.scheme == "http" || link.scheme == "https"
                                if (web) return false
                                navigation?.onDeepLink?.invoke(link.toString())
                                return true
                            }
                        }
                        webChromeClient = object : android.webkit.WebChromeClient() {
                            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: android.os.Message): Boolean {
                                val popup = WebView(view.context)
                                popup.webViewClient = object : android.webkit.WebViewClient() {
                                    override fun shouldOverrideUrlLoading(popupView: WebView, request: android.webkit.WebResourceRequest): Boolean {
                                        popupView.stopLoading()
                                        navigation?.onOpenWindow?.invoke(request.url.toString())
                                        popupView.post { popupView.destroy() }
                                        return true
                                    }
                                }
                                (resultMsg.obj as WebView.WebViewTransport).webView = popup
                                resultMsg.sendToTarget()
                                return true
                            }
                        }
                        loadUrl(target)
                    }
                },
                modifier = androidx.compose.ui.Modifier.fillMaxWidth().weight(1f),
            )
        }
    }

    /**
     * One of the bot's environments in its settings (ActionLambda's kind 0): the environment's name, in a heavier weight
     * when it is the default, dimmed while it is unavailable or turned off, with a check while it is [selected].
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun DeviceSettingsItem(environment: com.alnevio.mobile.features.qbot.QbotEnvironment, selected: Boolean) {
        val colors = app.ui.getThemeLocals()
        val usable = environment.available && environment.enabled
        androidx.compose.foundation.layout.Row(
            modifier = androidx.compose.ui.Modifier.testTag("qbot.settings.environment.${environment.id}"),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            androidx.compose.material3.Text(
                text = environment.name,
                color = if (usable) colors.textPrimary else colors.textSecondary,
                fontWeight = if (environment.isDefault) androidx.compose.ui.text.font.FontWeight.SemiBold else null,
                modifier = androidx.compose.ui.Modifier.weight(1f),
            )
            if (selected) {
                app.ui.drawGlyph(app.ui.IconGlyph.CheckLine, 20.sp, colors.accent, androidx.compose.ui.Modifier)
            }
        }
    }

    // ---- The settings screen app.cytalio.QbotSyncAction (kinds 0 and 1) restarts ----
    /** The qbot settings screen in the Java call form (the built route draws it): its body is QbotSettingsContent. */
    @JvmStatic
    fun QbotSettingsScreen(
        state: app.cytalio.QbotSettingsState,
        manager: app.cytalio.QbotSettingsManager,
        onAction: () -> Unit,
        profileState: app.cytalio.QbotProfileState,
        profileSync: app.cytalio.QbotProfileSync2,
        onDone: () -> Unit,
        painter: androidx.compose.ui.graphics.painter.Painter,
        onCancel: () -> Unit,
        active: Boolean,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0d01, changed,
        app.cytalio.QbotSyncAction(state, manager, onAction, profileState, profileSync, onDone, painter, onCancel, active, changed, 0),
    ) {
        app.cytalio.QbotSettingsContent(state, manager, onAction, profileState, profileSync, onDone, painter, onCancel, active)
    }
}
