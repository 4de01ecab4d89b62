/*
 * Lets a BridgeWebView open at most one popup at a time and hands that popup a locked-down WebView
 * through the WebViewTransport in the create-window message. A new flow registers itself as the
 * view's popupHandler and closes the earlier one. Each accepted popup gets an AuthCallback holding
 * the document generation, the popup and a tracker with a 5-second deadline, and the popup's
 * main-thread tasks use that callback as their token. postPopupUrl dispatches the first usable URL
 * once by flipping the tracker's flag, while cancelPending sets the same flag, drops the tasks and
 * destroys the popup.
 */
package app.voice.text

import app.camera.tasks.TaskRunnable
import app.chat.ui.AuthCallback
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.dispatch.DispatchTask
import app.timing.UmidStateTracker
import app.ui.DelegatingWebViewClient
import app.bot.BotUtils
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.webkit.WebSettings
import android.webkit.WebView

class AuthFlow(val view: BridgeWebView, val onCancel: Function1<Any?, Any?>, val isEnabled: () -> Boolean) {
  /**
   * The single open popup, or null; createPopup refuses while this is set.
   */
  var pending: AuthCallback? = null
  /**
   * Once true, createPopup refuses every request, and nothing here resets it.
   */
  var closed = false
  val handler = Handler(Looper.getMainLooper())

  init {
    view.popupHandler?.close()
    view.popupHandler = this
  }

  fun cancelPending() {
    // Clearing pending first makes a repeated call, such as close() after a navigation, a no-op.
    val p = pending ?: return
    pending = null

    // postPopupUrl locks the same object, so a concurrent URL either dispatches first or finds the
    // flag set and is dropped.
    synchronized(p) {
      p.timer.flag.set(true)
      handler.removeCallbacksAndMessages(p)
    }
    p.webView.stopLoading()
    p.webView.removeAllViews()
    p.webView.destroy()
    AppLogger.infoWebView("popup stage=cancel result=destroyed")
  }

  fun close() {
    closed = true
    cancelPending()
    // Unregister only if no newer flow has taken the view's slot.
    if (view.popupHandler == this) {
      view.popupHandler = null
    }
  }

  fun createPopup(hasUserGesture: Boolean, resultMsg: Message): Boolean {
    if (closed) return false
    // Disabling refuses the new popup and also tears down any popup already open.
    if (!isEnabled.invoke()) {
      cancelPending()
      return false
    }
    if (!hasUserGesture || pending != null) {
      val msg = "popup stage=create result=refused gesture=$hasUserGesture pending=${pending != null}"
      AppLogger.log(LogLevel.INFO, "Lumen.WebView", msg, null)
      return false
    }
    // Without a transport and a target handler there is nowhere to hand the popup back to.
    val transport = resultMsg.obj as? WebView.WebViewTransport
    if (transport == null) return false
    if (resultMsg.target == null) return false

    val ctx = view.context
    val popup = WebViewFactory.create(ctx, CaptchaKind.LOCAL_CONTENT)
    val timer = UmidStateTracker(SystemClock.elapsedRealtime() + 5000L)
    val send = AuthCallback(view.documentGeneration, popup, timer)
    // Set before anything below can throw, so the catch block's cancelPending destroys this popup.
    pending = send

    // Fixed options for the popup: network loads blocked, no zoom controls, no cache
    val noLoad = true
    val zoom = false
    val cache = true

    try {
      val s = popup.settings
      s.javaScriptEnabled = false
      s.domStorageEnabled = false
      s.blockNetworkLoads = noLoad
      s.builtInZoomControls = zoom
      s.displayZoomControls = false
      s.mediaPlaybackRequiresUserGesture = true
      s.databaseEnabled = false
      s.setSupportMultipleWindows(false)
      s.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
      if (cache) s.cacheMode = WebSettings.LOAD_NO_CACHE
      BotUtils.setWebViewDarkMode(s, false)
      popup.settings.allowFileAccess = false
      popup.settings.allowContentAccess = false
      popup.settings.allowFileAccessFromFileURLs = false
      popup.settings.allowUniversalAccessFromFileURLs = false
      popup.settings.javaScriptCanOpenWindowsAutomatically = false
      popup.settings.blockNetworkImage = true

      popup.webViewClient = DelegatingWebViewClient(this, 2, send)
      popup.setDownloadListener { _, _, _, _, _ -> }

      // The pending popup is the token, so cancelPending() removes this callback
      handler.postAtTime(TaskRunnable(this, 25, send), send, SystemClock.uptimeMillis() + 5000L)
      transport.setWebView(popup)
      resultMsg.sendToTarget()
      AppLogger.log(LogLevel.INFO, "Lumen.WebView", "popup stage=create result=accepted", null)
      return true
    } catch (t: RuntimeException) {
      // Clears the transport so the requester is not left holding a destroyed WebView.
      transport.setWebView(null)
      cancelPending()
      AppLogger.log(LogLevel.ERROR, "Lumen.WebView", "popup stage=create result=failed type=${t::class.java.simpleName}", null)
      return false
    }
  }

  companion object {
    @JvmStatic
    fun postPopupUrl(flow: AuthFlow, pending: AuthCallback, url: String?) {
      var shouldDispatch = false
      synchronized(pending) {
        val tracker = pending.timer
        val now = SystemClock.elapsedRealtime()
        if (url != null) {
          // Blank URLs, and any URL seen after the deadline, are ignored.
          if (!url.isBlank() && now < tracker.deadline) {
            var path = url.substringBefore('#')
            path = path.substringBefore('?')
            if (!path.equals("about:blank", ignoreCase = true)) {
              // compareAndSet makes dispatch once-only: the first qualifying URL wins, and none
              // can win after cancelPending has set the flag.
              shouldDispatch = tracker.flag.compareAndSet(false, true)
            }
          }
        }
        if (shouldDispatch) {
          // Posted for now with the callback as token, so the task runs next on the main thread
          // but cancelPending can still remove it.
          flow.handler.postAtTime(DispatchTask(flow, pending, url, 9), pending, SystemClock.uptimeMillis())
        }
      }
    }
  }
}
