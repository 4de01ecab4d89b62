package app.chat

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.TopBar
import app.ui.getThemeLocals
import app.ui.qbot.parseHttpsUrl

/** The address when it is a plain https URL (as [parseHttpsUrl] checks it), else null. */
internal fun String?.sanitizeHttpsUrl(): String? =
    this?.takeIf { runCatching { parseHttpsUrl(it) }.isSuccess }

/** A published site in a page of its own: the title bar with a back button over a web view of [url]. */
@Composable
internal fun PublishedSiteView(title: String, url: String, onBack: () -> Any?) {
    Column(
        Modifier
            .fillMaxSize()
            .background(getThemeLocals().background)
            .statusBarsPadding()
            .navigationBarsPadding()
            .testTag("publishedSite.page"),
    ) {
        TopBar(title, { onBack() })
        // An address that is not https arrives empty: nothing is loaded.
        if (url.isNotEmpty()) {
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        webViewClient = WebViewClient()
                        loadUrl(url)
                    }
                },
                update = { view -> if (view.url != url) view.loadUrl(url) },
                modifier = Modifier.fillMaxWidth().weight(1f),
            )
        }
    }
}
