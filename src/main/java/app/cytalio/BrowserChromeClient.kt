package app.cytalio

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * A web view's chrome client by [kind]; kind 1 (the sandbox preview, SandboxPreviewLoader): the page's load progress
 * goes to [target] (a MutableIntState) and [state] holds whether the page is still loading. The other kind's caller
 * (a title state) stays out of the build, so only kind 1 is written.
 */
class BrowserChromeClient(
    private val target: Any,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (kind == 1) {
            (target as MutableIntState).intValue = newProgress
            state.value = newProgress < 100
        }
    }
}
