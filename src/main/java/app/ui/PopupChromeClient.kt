/*
 * Decides how a WebView's requests for new windows are served and forwards page-load progress to
 * progressState. A DeepLinkController with a delegate takes precedence over allowPopups. Only
 * without a delegate does the client build its own popup WebView, which is wired to delegate back
 * to the source view.
 */
package app.ui

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.voice.text.CaptchaKind
import app.voice.text.WebViewFactory
import support.AppHelpers
import androidx.compose.runtime.MutableIntState

class PopupChromeClient(
    val progressState: MutableIntState,
    val popupPolicy: DeepLinkController,
    val allowPopups: Boolean,
    val tag: String,
) : WebChromeClient() {

    override fun onCreateWindow(sourceView: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // With a delegate, a popup is created only for the active view when an observer is
        // present. Otherwise false is returned, and allowPopups is not checked.
        if (popupPolicy.hasDelegate()) {
            if (popupPolicy.isActiveView(sourceView)) {
                val observer = popupPolicy.observer
                if (observer != null) {
                    return observer.createPopup(isUserGesture, resultMsg)
                }
            }
        } else if (allowPopups) {
            val popupWebView = WebViewFactory.create(sourceView.context, CaptchaKind.GENERAL)
            popupWebView.setWebViewClient(DelegatingWebViewClient(sourceView, 0, tag))
            // The popup reaches the WebView only through the message's WebViewTransport. If obj is
            // not a transport, false is returned and the new view is left unattached.
            val webViewTransport = resultMsg.obj as? WebView.WebViewTransport
            if (webViewTransport != null) {
                webViewTransport.setWebView(popupWebView)
                resultMsg.sendToTarget()
                return true
            }
        }
        return false
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        AppHelpers.setScrollValue(progressState, newProgress)
    }
}
