package app.settings

import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.TopBar

/**
 * A legal page (terms, privacy policy) inside the settings frame: the top bar with [title] and back, a share action
 * for the page's address when [showShare] is set, and the page itself in a web view.
 */
@Composable
fun showLegalWebView(title: String, url: String, onBack: () -> Any?, showShare: Boolean) {
    SettingsContainer {
        Column {
            val context = LocalContext.current
            TopBar(
                title = title,
                onBack = { onBack() },
                actions = if (showShare && url.isNotEmpty()) {
                    {
                        TextButton(onClick = {
                            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, url)
                            context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }) { Text("Share") }
                    }
                } else null,
            )
            AndroidView(
                factory = { viewContext ->
                    WebView(viewContext).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        webViewClient = WebViewClient()
                    }
                },
                modifier = Modifier.fillMaxWidth().weight(1f),
                update = { webView -> if (url.isNotEmpty() && webView.url != url) webView.loadUrl(url) },
                onRelease = { webView -> webView.destroy() },
            )
        }
    }
}
