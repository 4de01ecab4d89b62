/*
 * Configures a transparent, scrollbar-free WebView for HTML visualizations, with file and content
 * access off and mixed content never allowed, and wires it to HeightBridge and
 * IndexedWebViewClient. applyReportedHeight marks the view capped when the page outgrows its
 * height. Touch handling uses that flag to decide, once per drag past the slop, whether the page
 * or the transcript owns the drag. destroy clears pageUrl and replaces the callbacks before
 * releasing the view.
 */
package app.chat
import app.bot.BotUtils

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebSettings
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.web.IndexedWebViewClient
import kotlin.math.abs

/**
 * A sandboxed WebView for rendering HTML visualization content.
 */
internal class VisualizationWebView(
    context: Context,
    privateMode: Boolean,
) : SelectableWebView(context, privateMode) {
    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0
    }

    /**
     * pageUrl also serves as a liveness flag: applyReportedHeight does nothing while it is null.
     */
    var pageUrl: String? = null
    var loadListener: (() -> Unit)? = null
    var downX = 0f
    var downY = 0f
    private val touchSlop = ViewConfiguration.get(context)
        .scaledTouchSlop
    /**
     * Null until a gesture's owner is chosen, and reset on every down, up and cancel.
     */
    var gestureOwner: GestureOwner? = null
    /**
     * Set by applyReportedHeight when the page's reported height exceeds the applied height. It
     * lets vertical drags go to the page.
     */
    var capped = false
    var onHeight: (Int) -> Unit = { _: Int -> }
    var onInteraction: () -> Any? = IndexedSupplier(10)
    var onFailure: () -> Any? = IndexedSupplier(10)

    init {
        // Each setting is a bit test on one fixed constant. The cache mode is changed only when
        // the storage bit is clear.
        val javaScriptEnabled = (0x3b6 and 1) == 0
        val blockNetworkLoads = (0x3b6 and 8) == 0
        val builtInZoomControls = (0x3b6 and 0x10) == 0
        val webStorageEnabled = (0x3b6 and 0x40) != 0
        settings.apply {
            this.javaScriptEnabled = javaScriptEnabled
            domStorageEnabled = false
            this.blockNetworkLoads = blockNetworkLoads
            this.builtInZoomControls = builtInZoomControls
            displayZoomControls = false
            mediaPlaybackRequiresUserGesture = true
            databaseEnabled = false
            setSupportMultipleWindows(false)
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            if (!webStorageEnabled) {
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
        }
        BotUtils.setWebViewDarkMode(settings, false)
        settings.apply {
            allowFileAccess = false
            allowContentAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        setBackgroundColor(0)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        addJavascriptInterface(HeightBridge(this), "AlnevioVisualization")
        webViewClient = IndexedWebViewClient(3, this)
    }

    override fun destroy() {
        pageUrl = null
        loadListener = null
        onHeight = { _: Int -> }
        onInteraction = IndexedSupplier(10)
        onFailure = IndexedSupplier(10)
        stopLoading()
        removeJavascriptInterface("AlnevioVisualization")
        super.destroy()
        AppLogger.log(LogLevel.INFO, "Alnevio.WebView", "visualization stage=released")
    }

    // Written: the page's reported height, clamped by HeightBridge, reaches onHeight;
    // a page taller than the clamp is capped and scrolls inside the view. Reports after destroy
    // (pageUrl cleared) are dropped.
    fun applyReportedHeight(token: String, reportedPx: Double, heightPx: Int) {
        if (pageUrl == null) return
        // Example: a reportedPx of 400.2 rounds up to 401, so with heightPx 400 the view is
        // capped, and with heightPx 401 it is not.
        capped = kotlin.math.ceil(reportedPx) > heightPx
        AppLogger.infoWebView("visualization stage=height token=$token height=$heightPx capped=$capped")
        onHeight(heightPx)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            onInteraction()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
            downX = event.rawX
            downY = event.rawY
            gestureOwner = null
            onInteraction()
            parent?.requestDisallowInterceptTouchEvent(true)
            super.onTouchEvent(event)
        }

        MotionEvent.ACTION_MOVE -> {
            val deltaX = event.rawX - downX
            val deltaY = event.rawY - downY
            if (gestureOwner == null &&
                (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop)
            ) {
                val horizontal = abs(deltaX) > abs(deltaY)
                // scrollStuck is the room left to scroll in the drag's direction. Dragging down
                // measures the distance already scrolled from the top, and dragging up measures
                // the distance left to the bottom.
                val scrollStuck = if (deltaY > 0) {
                    computeVerticalScrollOffset()
                } else {
                    computeVerticalScrollRange() - height - computeVerticalScrollOffset()
                }
                // Horizontal drags always go to WEB. A vertical drag goes to WEB only if the view
                // is capped and more than touchSlop of scroll remains that way, for example slop 8
                // and offset 50 while dragging down; otherwise it goes to TRANSCRIPT.
                gestureOwner = if (
                    horizontal || (capped && scrollStuck > touchSlop)
                ) {
                    GestureOwner.WEB
                } else {
                    GestureOwner.TRANSCRIPT
                }
                AppLogger.infoWebView(
                    "visualization stage=gesture owner=$gestureOwner horizontal=$horizontal capped=$capped",
                )
                if (gestureOwner == GestureOwner.TRANSCRIPT) {
                    // The page gets a synthetic cancel so it drops the touch it began, and the
                    // copy is recycled after use.
                    val cancel = MotionEvent.obtain(event)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(cancel)
                    cancel.recycle()
                }
                parent?.requestDisallowInterceptTouchEvent(
                    gestureOwner == GestureOwner.WEB,
                )
            }
            // Once the transcript owns the gesture, the view consumes the moves without passing
            // them to the WebView.
            if (gestureOwner == GestureOwner.TRANSCRIPT) {
                true
            } else {
                super.onTouchEvent(event)
            }
        }

        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            // Interception is allowed again for the next gesture, and a transcript-owned gesture's
            // final event is consumed here too.
            parent?.requestDisallowInterceptTouchEvent(false)
            val consumed = gestureOwner == GestureOwner.TRANSCRIPT
            gestureOwner = null
            if (consumed) {
                true
            } else {
                super.onTouchEvent(event)
            }
        }

        else -> super.onTouchEvent(event)
    }
}
