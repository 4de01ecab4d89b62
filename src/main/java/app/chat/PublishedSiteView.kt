package app.chat

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.cytalio.SheetContentLambda
import androidx.compose.ui.res.stringResource
import app.cytalio.RealtimeVoiceContent
import com.alnevio.mobile.R
import app.ui.getThemeLocals
import app.ui.qbot.parseHttpsUrl

/** The address when it is a plain https URL (as [parseHttpsUrl] checks it), else null. */
internal fun String?.sanitizeHttpsUrl(): String? =
    this?.takeIf { runCatching { parseHttpsUrl(it) }.isSuccess }

/** A published site in a page of its own: the title bar with back and share over the page's body, a web view of [url]. */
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
        // The page's top bar is RealtimeVoiceContent kind 4: back, the title and the address's share.
        val shareContext = LocalContext.current
        RealtimeVoiceContent(title, shareContext, url, "", stringResource(R.string.site_share_action), 4)({ onBack() })
        // An address that is not https arrives empty: nothing is loaded. The page's body is
        // SheetContentLambda kind 2: a progress bar, the error panel with retry and open elsewhere, or the web view.
        if (url.isNotEmpty()) {
            val context = LocalContext.current
            val host = remember(url) { runCatching { Uri.parse(url).host }.getOrNull().orEmpty().ifEmpty { "unparsed" } }
            val scheme = remember(url) { runCatching { Uri.parse(url).scheme }.getOrNull().orEmpty() }
            val progress = remember(url) { mutableIntStateOf(0) }
            val error = remember(url) { mutableStateOf<WebLinkLoadError?>(null) }
            val loading = remember(url) { mutableStateOf<Any?>(false) }
            val loggedErrors = remember(url) { linkedSetOf<String>() }
            val body = remember(url, context) {
                SheetContentLambda(progress, error, context, url, host, loading, loggedErrors, scheme)
            }
            body.Content(this)
        }
    }
}
