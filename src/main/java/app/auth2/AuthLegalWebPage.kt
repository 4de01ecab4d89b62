package app.auth2

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.diagnostics.AppLocalization
import app.diagnostics.SettingsState
import app.diagnostics.ThemeMode
import app.feedback.UserAgentProvider
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity

/*
 * The legal web page of the sign-in screens (AuthLegalWebActivity's content, ComposeContentLambda.kt).
 */

/** The activity's appearance, user agent and language under the names the page reads them by. */
internal val AuthLegalWebActivity.appearanceManager: SettingsState get() = navigator

internal val AuthLegalWebActivity.alnevioUserAgent: UserAgentProvider get() = repository

internal val AuthLegalWebActivity.languageManager: AppLocalization get() = settingsStore

/** The app's user agent added to the WebView's own. */
internal fun UserAgentProvider.decorate(userAgent: String): String = appendUserAgent(userAgent)

/**
 * The page: with [showTopBar] a bar with the link's title (the host when it has none) and a close action that ends the
 * activity, then a WebView that loads the link with the user agent [userAgent] makes of its own, dark when the
 * appearance is dark.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun ApiResult(
    appearance: State<ThemeMode?>,
    link: AuthLegalWebLink,
    safeHost: String,
    activity: AuthLegalWebActivity,
    userAgent: (String) -> String,
    showTopBar: Boolean,
) {
    val dark = appearance.value?.let { activity.appearanceManager.resolveDarkTheme(it) } ?: false
    val background = if (dark) Color(0xFF121314) else Color.White
    val foreground = if (dark) Color.White else Color(0xFF121314)
    Column(Modifier.fillMaxSize().background(background)) {
        if (showTopBar) {
            Row(
                Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(link.title.ifBlank { safeHost }, Modifier.weight(1f), color = foreground)
                Text("Close", Modifier.clickable { activity.finish() }.padding(8.dp), color = foreground)
            }
        }
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.userAgentString = userAgent(settings.userAgentString)
                    setBackgroundColor(if (dark) android.graphics.Color.rgb(18, 19, 20) else android.graphics.Color.WHITE)
                    webViewClient = WebViewClient()
                    loadUrl(link.url)
                }
            },
            modifier = Modifier.fillMaxWidth().weight(1f),
        )
    }
}
