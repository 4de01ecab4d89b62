package app.benefits

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.auth3.SignedOutState
import app.feedback.UserAgentProvider
import app.ui.TopBar
import app.ui.getThemeLocals
import kotlinx.coroutines.flow.first

/**
 * The invitation activity pages in a web view under a top bar: [url], or the website's activities page when none is
 * given. A link the page opens in its main frame goes through [navigation] (another activity page, a route of the app,
 * or a refusal); back goes back in the page's history, then [onClose]. Signing out closes the page.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun ActivityWebScreen(
    url: String?,
    sessions: AuthSessionManager,
    userAgent: UserAgentProvider,
    navigation: ActivityWebNavigator,
    onClose: () -> Unit,
) {
    val pageUrl = remember(url) { url?.takeIf { it.isNotBlank() } ?: (EndpointConfig.getWebsiteUrl().trimEnd('/') + "/activities") }
    var title by remember { mutableStateOf("") }
    var webView by remember { mutableStateOf<WebView?>(null) }
    LaunchedEffect(sessions) {
        sessions.stateView.first { it === SignedOutState }
        onClose()
    }
    val goBack = {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else onClose()
    }
    BackHandler(onBack = goBack)
    Column(Modifier.fillMaxSize().background(getThemeLocals().background).statusBarsPadding().testTag("activityWeb.page")) {
        TopBar(title = title, onBack = goBack, navigationTag = "nav.backButton")
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.userAgentString = userAgent.appendUserAgent(settings.userAgentString)
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            if (!request.isForMainFrame) return false
                            val target = request.url.toString()
                            if (target == view.url) return false
                            navigation.navigate(target, view.url)
                            return true
                        }

                        override fun onPageFinished(view: WebView, finishedUrl: String?) {
                            title = view.title.orEmpty().takeUnless { it == finishedUrl }.orEmpty()
                        }
                    }
                    loadUrl(pageUrl)
                    webView = this
                }
            },
            modifier = Modifier.fillMaxWidth().weight(1f),
            onRelease = { it.destroy() },
        )
    }
}
