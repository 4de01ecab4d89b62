package app.benefits

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.artifact.MobileAccessController
import app.artifact.PageHost
import app.auth3.EndpointConfig
import app.auth3.AuthSessionManager
import app.diagnostics.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

internal class BenefitsCenterViewModel(
    val repository: BenefitsSession,
    val sessions: AuthSessionManager,
    val policy: MobileAccessController,
    val context: Context
) : ViewModel() {
    /**
     * Fields are positional. Start with no page, loading set, and no preview.
     */
    val stateFlow = MutableStateFlow(BenefitsPageState(null, true, false, false, false, 0, null))
    val state = stateFlow.asStateFlow()

    @Volatile var cleared = false
    var request: BenefitsCenterScope? = null
    var pageView: BenefitsWebPage? = null
    var pageParameters: Map<String, String>? = null
    @JvmField var generation = 0
    @JvmField var pendingAttach: VisibleBinding? = null
    @JvmField var attachPending = false
    val started = AtomicBoolean()

    init {
        viewModelScope.launch {
            stateFlow.collect { current ->
                val scope = request ?: return@collect
                val parameters = pageParameters ?: return@collect
                // The page is built lazily, only once both a request and parameters are known and
                // the state is neither cleared nor expired. Every state emission retries this, so
                // setting either field alone never builds a page.
                if (pageView == null && !cleared && !current.expired) {
                    val built = generation
                    pageView = BenefitsWebPage(context, buildUrl(scope, parameters)) { loading, failed -> pageStateChanged(built, scope, loading, failed) }
                }
            }
        }
    }

    override fun onCleared() {
        cleared = true
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearOwner()
            return
        }
        // Owner teardown touches views, so off the main thread it is posted to the main looper.
        // The cleared flag is still set at once, so the collector and register stop in the
        // meantime.
        Handler(Looper.getMainLooper()).post { clearOwner() }
    }

    fun storePreview(value: Any, bitmap: Bitmap) {
        val target = pendingAttach ?: return
        val current = request ?: return
        // A preview is stored only for the binding that is attached and visible, under the current
        // request, and at most 1048576 bytes (1 MiB). Otherwise it is silently dropped.
        if (target.token === value && target.attached && target.isResumed() && !cleared && isCurrentRequest(current) && bitmap.allocationByteCount <= PREVIEW_MAX_BYTES) {
            stateFlow.value = stateFlow.value.copy(preview = bitmap)
        }
    }

    suspend fun register(
        value: Any,
        parameters: Map<String, String>,
        lifecycleRef: () -> Boolean,
        getWebView: () -> Boolean,
        host: PageHost,
        backRef: () -> Unit,
        retry: (Any?, Any?) -> Unit
    ): Boolean {
        if (cleared || stateFlow.value.expired || !lifecycleRef()) return false
        // A hidden caller may attach only to a page already built with the same parameters. It may
        // never trigger a rebuild.
        if (!getWebView() && !matchesParameters(parameters)) return false
        val current = request ?: return false

        val target = VisibleBinding(value, lifecycleRef, getWebView, host, backRef, retry)
        pendingAttach = target
        // Awaiting the session suspends, and a newer register call can replace the pending binding
        // meanwhile. In that case this call loses.
        if (!awaitSession(current) || pendingAttach !== target) return false
        if (!lifecycleRef()) {
            detachView(value)
            return false
        }
        // Changed parameters destroy the current page and store a copy of the map. Only a visible
        // caller may do this, and the page is rebuilt by the collector once the new state is
        // emitted.
        if (pageParameters != parameters) {
            if (!getWebView()) return false
            invalidate()
            pageParameters = parameters.toMap()
            stateFlow.value = stateFlow.value.copy(loading = true, failed = false, requiresWebViewUpdate = false)
        }
        target.attached = true
        // Visible callers resume the retained page and hidden ones pause it.
        if (getWebView()) pageView?.resume() else pageView?.pause()
        log("BenefitsCenter view_attached retained=${pageView != null} resumed=${getWebView()}")
        return true
    }

    /**
     * The attach step in the shape the ViewBindingJob calls: [register] for [value], resumed while the
     * lifecycle observed through [addObserver] is (the observer is removed through [removeObserver] when the attach
     * fails), the preview taken from the view [createView] returns (it also asks for the page); an attach waits until
     * the page is built, [onEvent] gets the URLs the page hands on with their origin.
     */
    suspend fun attach(
        value: Any,
        parameters: Map<String, String>,
        addObserver: (LifecycleObserver) -> Unit,
        removeObserver: (LifecycleObserver) -> Unit,
        createView: () -> View,
        backRef: () -> Unit,
        onEvent: (String, String) -> Unit
    ): Boolean {
        val resumed = AtomicBoolean(true)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) resumed.set(true)
            if (event == Lifecycle.Event.ON_PAUSE) resumed.set(false)
        }
        addObserver(observer)
        lateinit var view: View
        val attached = register(value, parameters, { !cleared }, { resumed.get() }, PageHost { capturePreview(view) }, backRef) { url, origin ->
            onEvent(url as String, origin as String? ?: "")
        }
        if (!attached) {
            removeObserver(observer)
            return false
        }
        // The page is built on a state change (a new reload id) once register has set its parameters; the attach holds
        // until it stands.
        view = createView()
        while (pageView == null && !cleared && !stateFlow.value.expired) delay(16)
        if (pageView == null) {
            removeObserver(observer)
            return false
        }
        return true
    }

    /** Asks for the page when none is built; [container] is the view it is shown in. */
    fun createView(context: Context, container: FrameLayout): View {
        if (pageView == null) stateFlow.update { it.copy(reloadId = it.reloadId + 1) }
        return container
    }

    /** Asks the attached page of [value] for its next drawn frame, from which its preview is taken. */
    fun requestVisualState(value: Any) {
        val binding = pendingAttach ?: return
        val page = pageView ?: return
        val scope = request ?: return
        if (binding.token !== value || !binding.attached || attachPending || stateFlow.value.loading || stateFlow.value.failed) return
        attachPending = true
        page.webView.postVisualStateCallback(generation.toLong(), WebViewVisualStateCallback(generation, this, page, scope))
    }

    /**
     * A load of the page built at generation [built] for [scope] started or ended. Only the live page of the current
     * request updates the state (a failure drops the preview, and a failure of a page the WebView could not show asks
     * for a WebView update); a page of an outdated request expires the owner.
     */
    fun pageStateChanged(built: Int, scope: BenefitsCenterScope, loading: Boolean, failed: Boolean) {
        // The frame of this callback updates the state.
        app.ui.DispatchLambda4(this, built, scope).invoke(loading, failed)
        if (cleared || stateFlow.value.expired || built != generation) return
        // Once a load of the live page ends, the page's first drawn frame lets the attached
        // binding's preview be taken (WebViewVisualStateCallback -> app.dispatch.PendingAttachRunnable).
        val page = pageView
        if (!loading && !failed && page != null && !attachPending) {
            attachPending = true
            page.webView.postVisualStateCallback(built.toLong(), WebViewVisualStateCallback(built, this, page, scope))
        }
    }

    /** OwnerReadyLambda: no scope could be resolved for the page, so the owner expires (the screen closes on it). */
    fun onOwnerMissing() = expire()

    /** OwnerReadyLambda: an access or session change that leaves [owner] outdated expires it. */
    fun onSourcesChanged(owner: BenefitsCenterScope, @Suppress("UNUSED_PARAMETER") sources: Pair<Any?, Any?>) {
        if (request === owner && !isCurrentRequest(owner)) expire()
    }

    fun clearOwner() {
        pendingAttach = null
        request = null
        pageParameters = null
        invalidate()
        log("BenefitsCenter owner_cleared")
    }

    fun detachView(value: Any) {
        if (pendingAttach?.token !== value) return
        pauseView(value)
        pendingAttach = null
        // The WebView is only unparented here, not destroyed, so it survives for the next attach.
        pageView?.webView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        log("BenefitsCenter view_detached retained=${pageView != null}")
    }

    fun pauseView(value: Any) {
        if (pendingAttach?.token !== value) return
        val current = request ?: return
        // A request that is stale, because the user, base URL or access changed, expires the whole
        // owner instead of pausing.
        if (!isCurrentRequest(current)) {
            expire()
            return
        }
        pageView?.pause()
        log("BenefitsCenter view_paused retained=${pageView != null}")
    }

    fun expire() {
        if (cleared || stateFlow.value.expired) return
        val pending = pendingAttach
        pendingAttach = null
        request = null
        invalidate()
        stateFlow.value = stateFlow.value.copy(url = null, loading = false, failed = false, expired = true)
        log("BenefitsCenter owner_expired")
        // Only a caller that was visible is sent back, after all state is reset.
        if (pending != null && pending.isResumed()) pending.onBack()
    }

    fun resolvePreviewBitmap(value: Any): Bitmap? {
        val target = pendingAttach ?: return null
        val current = request ?: return null
        return if (target.token === value && target.attached && !cleared && isCurrentRequest(current)) stateFlow.value.preview else null
    }

    suspend fun awaitSession(value: BenefitsCenterScope): Boolean {
        if (cleared || stateFlow.value.expired || request !== value) return false
        val ready = repository.validateSession(value)
        // Access is rechecked after the suspend because clearing, expiry or a new request may have
        // happened while waiting.
        if (ready && isCurrentRequest(value)) return !cleared && !stateFlow.value.expired && request === value
        expire()
        return false
    }

    fun invalidate() {
        // Bumping the generation marks any work started against the old page as stale.
        generation++
        attachPending = false
        stateFlow.value = stateFlow.value.copy(preview = null)
        // Swap first, then destroy, so pageView is already null while the old page is torn down.
        pageView.also { pageView = null }?.also { page ->
            (page.webView.parent as? ViewGroup)?.removeView(page.webView)
            page.destroy()
        }
    }

    fun matchesParameters(initialParameters: Map<String, String>): Boolean {
        if (cleared) return false
        if (stateFlow.value.expired) return false
        if (pageView == null) return false
        return pageParameters == initialParameters
    }

    fun isCurrentRequest(value: BenefitsCenterScope): Boolean {
        if (request !== value) return false
        if (!repository.isEligible()) return false
        if (EndpointConfig.getApiBaseUrl() != value.baseUrl) return false
        // The session is read twice, so the owner id and access could come from different sessions
        // if it changes between the reads.
        if (sessions.currentSession()?.user?.id != value.lease.userId) return false
        return sessions.currentSession()?.serviceAccess == value.serviceAccess
    }

    private fun log(message: String) {
        if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
            message.startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.info(TAG, message, null)
    }

    companion object {
        private const val TAG = "Lumen.App"
        private const val PREVIEW_MAX_BYTES = 1048576

        @JvmStatic
        fun buildUrl(scope: BenefitsCenterScope, parameters: Map<String, String>): String {
            val result = Uri.parse(scope.pageUrl).buildUpon()
            parameters.forEach { (key, text) -> result.appendQueryParameter(key, text) }
            val url: String = result.build().toString()
            return url
        }
    }
}
