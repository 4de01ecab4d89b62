package app.chat
import app.chat.MermaidBridge as HostCallback

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice.text.BridgeWebView
import app.voice.text.CaptchaKind
import app.voice.text.WebViewFactory
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.math.sqrt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/** Renders Mermaid diagrams to bitmaps through an invisible WebView on the main thread. */
internal object MermaidRenderer{
    private val renderMutex=Mutex()

    suspend fun render(
        context: Context,
        source: String,
        darkMode: Boolean,
        widthPx: Int,
        timeoutMs: Long,
        maxBitmapBytes: Long,
    ): MermaidRenderResult {
        // Serialize full render lifecycles.
        renderMutex.withLock {
            return withContext(Dispatchers.Main.immediate) {
                renderOnMainThread(context, source, darkMode, widthPx, timeoutMs, maxBitmapBytes)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private suspend fun renderOnMainThread(
        context: Context,
        source: String,
        darkMode: Boolean,
        widthPx: Int,
        timeoutMs: Long,
        maxBitmapBytes: Long,
    ): MermaidRenderResult {
        // Walk the ContextWrapper chain to find the hosting Activity.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
            .filterIsInstance<Activity>()
            .firstOrNull()
        // Without an Activity decor view the WebView cannot be attached, and a detached WebView
        // does not lay out or draw.
        val host = activity?.window?.decorView as? ViewGroup
            ?: return createFailure(MermaidImageCard.RenderFailure.NO_HOST_VIEW, source, 0L, null)

        val bridge = CompletableDeferred<Pair<String, Int>>()
        val started = System.currentTimeMillis()
        var view: BridgeWebView? = null
        try {
            view = WebViewFactory.create(context, CaptchaKind.LOCAL_CONTENT).apply {
                settings.javaScriptEnabled = true
                settings.allowFileAccess = false
                settings.allowContentAccess = false
                // Block any network requests from the bundled page.
                settings.blockNetworkLoads = true
                settings.setSupportZoom(false)
                visibility = View.INVISIBLE
                addJavascriptInterface(HostCallback(bridge), "AlnevioMermaid")
                webViewClient = MermaidWebViewClient(source, darkMode)
            }
            // A zero or negative width would give an invalid EXACTLY spec and a zero-size bitmap.
            val measureWidth = widthPx.coerceAtLeast(1)
            host.addView(view, FrameLayout.LayoutParams(measureWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
            view.loadUrl("file:///android_asset/mermaid/mermaid_host.html")

            val jsError = Ref.ObjectRef<String?>()
            val reported = withTimeoutOrNull(timeoutMs) {
                try {
                    bridge.await()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    jsError.element = e.message
                    null
                }
            }
            if (reported == null) {
                // A failed bridge means the page reported an error rather than
                // staying silent until the timeout.
                val f = if (bridge.isCancelled) MermaidImageCard.RenderFailure.JS_ERROR else MermaidImageCard.RenderFailure.TIMEOUT
                val ms = System.currentTimeMillis() - started
                return createFailure(f, source, ms, jsError.element)
            }
            // A zero or negative reported height is raised to 1 so the measure specs and the
            // bitmap stay valid.
            val displayPx = maxOf(1, reported.second)
            view.layoutParams = FrameLayout.LayoutParams(measureWidth, displayPx)
            // Measure and lay out explicitly so the draw size matches the
            // layout params.
            view.requestLayout()
            view.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(measureWidth, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(displayPx, android.view.View.MeasureSpec.EXACTLY),
            )
            view.layout(0, 0, measureWidth, displayPx)
            view.scrollTo(0, 0)
            // Throwaway 1x1 draw at the new size, then wait for a frame.
            val probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            try {
                view.draw(Canvas(probe))
            } finally {
                probe.recycle()
            }
            awaitFrame()
            // The WebView's own viewport can lag behind the native layout. Capturing before it
            // matches would snapshot a stale or clipped page.
            if (!checkViewportReady(view, measureWidth, displayPx, 2000L)) {
                val ms = System.currentTimeMillis() - started
                return createFailure(MermaidImageCard.RenderFailure.TIMEOUT, source, ms, "viewport_not_ready")
            }
            val bitmap = snapshot(view, measureWidth, displayPx, maxBitmapBytes)
                ?: return createFailure(
                    MermaidImageCard.RenderFailure.BITMAP_ALLOC,
                    source, System.currentTimeMillis() - started, null,
                )
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.WebView",
                "mermaid_render_success hash=${DeviceScreens.digestForTheme(source, false).take(8)} durationMs=${System.currentTimeMillis() - started} widthPx=${bitmap.width} heightPx=${bitmap.height} bitmapBytes=${bitmap.byteCount}",
                null,
            )
            return MermaidRenderedBitmap(bitmap)
        } finally {
            // Each teardown step is guarded on its own so that a failure in one still lets the
            // view be detached and destroyed. This runs on every return path, including failures
            // and cancellation.
            view?.let {
                runCatching { it.removeJavascriptInterface("AlnevioMermaid") }
                runCatching { (it.parent as? ViewGroup)?.removeView(it) }
                runCatching { it.destroy() }
            }
        }
    }

    private fun snapshot(
        view: BridgeWebView,
        width: Int,
        height: Int,
        maxBytes: Long,
    ): Bitmap? {
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        // Every path below reaches a positive scale, because w and h are at least 1, unless
        // maxBytes is zero or negative, which returns null. Example: 1000x3000 needs 12,000,000
        // bytes, and a 3,000,000 cap gives sqrt(0.25) = 0.5, so the bitmap is 500x1500.
        val scale = if (w <= 0 || h <= 0 || maxBytes <= 0L) {
            0f
        } else {
            // This is the ARGB_8888 size at four bytes per pixel, computed in Long so large widths
            // times heights cannot overflow Int.
            val requested = w.toLong() * h * 4L
            if (requested <= maxBytes) 1f else sqrt(maxBytes.toDouble() / requested).coerceAtMost(1.0).toFloat()
        }
        if (scale <= 0f) return null
        val bw = (w * scale).toInt().coerceAtLeast(1)
        val bh = (h * scale).toInt().coerceAtLeast(1)
        // An allocation failure or a draw exception yields null, which the caller reports as
        // BITMAP_ALLOC.
        return runCatching {
            val bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888)
            // The view is still measured and laid out at its natural size; only the canvas is
            // scaled, so the page keeps its full layout and is drawn shrunk into the smaller
            // bitmap.
            view.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(h, android.view.View.MeasureSpec.EXACTLY),
            )
            view.layout(0, 0, w, h)
            val canvas = Canvas(bitmap)
            if (scale != 1f) {
                canvas.scale(scale, scale)
                AppLogger.log(
                    LogLevel.DEBUG,
                    "Alnevio.WebView",
                    "mermaid_snapshot_downscaled naturalPx=${w}x$h targetPx=${bw}x$bh scale=$scale",
                    null,
                )
            }
            view.draw(canvas)
            bitmap
        }.getOrNull()
    }

    private fun createFailure(
        failure: MermaidImageCard.RenderFailure,
        source: String,
        durationMs: Long,
        evidence: String?,
    ): MermaidFailedResult {
        // Only a short digest of the source is logged, so diagram text never reaches the log.
        val sourceHash = DeviceScreens.digestForTheme(source, false).take(8)
        // Order matters: the first match wins, so text containing both "Unexpected token" and
        // "Syntax error" is reported as unsupported_js_syntax.
        val classifiedJsFailure = when {
            evidence.isNullOrBlank() -> null
            evidence == "viewport_not_ready" -> "viewport_not_ready"
            evidence.contains("Unexpected token", ignoreCase = true) -> "unsupported_js_syntax"
            evidence.contains("mermaid is not defined", ignoreCase = true) -> "runtime_unavailable"
            evidence.contains("not a function", ignoreCase = true) -> "unsupported_js_api"
            evidence.contains("No diagram type detected", ignoreCase = true) -> "unknown_diagram_type"
            evidence.contains("Timed out waiting", ignoreCase = true) -> "no_js_callback"
            evidence.contains("Syntax error", ignoreCase = true) || evidence.contains("Parse error", ignoreCase = true) -> "syntax_error"
            else -> "other"
        }
        AppLogger.log(
            LogLevel.ERROR,
            "Alnevio.WebView",
            "mermaid_render_failed hash=$sourceHash reason=${failure.name} durationMs=$durationMs js=${classifiedJsFailure ?: "none"}",
            null,
        )
        return MermaidFailedResult(failure)
    }

    private suspend fun checkViewportReady(
        view: BridgeWebView,
        width: Int,
        height: Int,
        timeoutMs: Long,
    ): Boolean {
        // Ready once the viewport matches; the waiter then waits for the page's visual state.
        val ready = kotlin.jvm.internal.Ref.BooleanRef()
        withTimeoutOrNull(timeoutMs) {
            VisualStateWaiter(view, width, height, ready)()
        }
        if (!ready.element) return false
        // One more frame after the size matches lets the page paint at the new viewport before the
        // snapshot.
        awaitFrame()
        return true
    }

    /** Waits (a frame at a time) until [view]'s page viewport is [width] x [height] device pixels. */
    suspend fun awaitViewport(view: BridgeWebView, width: Int, height: Int) = awaitViewportSize(view, width, height)

    // Polls the page once per frame until its viewport matches the requested pixel size.
    private suspend fun awaitViewportSize(
        view: BridgeWebView,
        width: Int,
        height: Int,
    ) {
        val script = """
            (function () {
              var ratio = window.devicePixelRatio || 1;
              return Math.abs(window.innerWidth * ratio - ${width.coerceAtLeast(1)}) <= ratio * 2 &&
                Math.abs(window.innerHeight * ratio - ${height.coerceAtLeast(1)}) <= ratio * 2;
            })()
        """.trimIndent()
        // The loop has no exit of its own; it ends only through the withTimeoutOrNull in
        // checkViewportReady.
        while (true) {
            val matches = suspendCancellableCoroutine<Boolean> { c ->
                view.evaluateJavascript(script) { c.resume(it == "true") }
            }
            if (matches) break
            awaitFrame()
        }
    }
}
