package app.chat

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// The web page body's lambdas (app.cytalio.SheetContentLambda kind 2), written from their calls there.

/**
 * Kind 1: the error panel's "open elsewhere" action, which hands [url] to the browser through
 * [ConversationLinkSupport.openExternally] ([label] is the host its log line names). No url or context opens nothing.
 */
class OpenLinkLambda(
    private val context: Context?,
    private val url: String?,
    private val label: String?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 1 && context != null && url != null) {
            ConversationLinkSupport.openExternally(context, url, label.orEmpty())
        }
    }
}

/**
 * The error panel's retry: the error is cleared and the progress starts over, so the page's body composes its web
 * view again and the new view loads the page afresh.
 */
class RetryLoadLambda(
    private val progress: MutableIntState,
    private val errorState: MutableState<WebLinkLoadError?>,
) : () -> Unit {
    override fun invoke() {
        progress.intValue = 0
        errorState.value = null
    }
}

/** Kind 21: a web view that leaves the page is destroyed (a guess: the page keeps no view across loads). */
class ViewUpdateLambda(private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (kind == 21 && view is WebView) view.destroy()
    }
}
