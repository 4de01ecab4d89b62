package app.voice.text

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Guards one [BridgeWebView]'s navigations. Each request first goes through the navigation checks;
 * it is loaded (onAllowed) only if they allow it and no newer navigation, invalidate or dispose came
 * in between. Each navigation and each invalidate starts a new generation, so a check that finishes
 * late is dropped.
 */
internal class NavigationController(
    val scope: CoroutineScope,
    private val checks: () -> Any?,
    private val rejectedListener: (QWebNavigationRequest, Rejected) -> Any?,
    private val fallback: () -> Any?,
    private val preparationListener: (Boolean) -> Any?,
) {
    var generation: Long = 0
    var disposed: Boolean = false
    /** The URL last requested (or the base URL of loaded data); null for data with no URL. */
    var state: Any? = null
    var pendingNavigation: Job? = null
    var pendingResult: QWebNavigationResult? = null
    val navigationGeneration: Long get() = generation
    var pendingUrl: String?
        get() = state as String?
        set(value) { state = value }
    private var navigating = false

    /** Starts a guarded navigation: the checks run on [scope], and onAllowed loads the page. */
    internal fun navigate(request: QWebNavigationRequest, onAllowed: () -> Any?) {
        if (disposed) return
        invalidate()
        state = request.url
        val current = generation
        @Suppress("UNCHECKED_CAST")
        val candidates = checks.invoke() as ArrayList<Any?>
        setNavigating(true)
        pendingNavigation = scope.launch {
            this.navigate(this@NavigationController, candidates, request, current) { onAllowed.invoke() }
        }
    }

    fun reset() = invalidate()

    /** Drops the navigation in flight, if any: its result will no longer be acted on. */
    fun invalidate() {
        generation++
        pendingNavigation?.cancel()
        pendingNavigation = null
        pendingResult = null
        setNavigating(false)
    }

    /**
     * Runs the checks in order; the first that rejects decides. Each check is a function of the
     * request that gives a [QWebNavigationResult], or null when it has no say.
     */
    internal suspend fun evaluate(candidates: ArrayList<Any?>, request: QWebNavigationRequest): QWebNavigationResult {
        for (candidate in candidates) {
            // Guess: the graph's check (key 153, SessionInitializer) answers a page's URL with Ok or the error text.
            val result = if (candidate is app.auth3.SessionInitializer) {
                (candidate.initialize(AuthRequest(request.url)) as? SessionResult.Error)?.let { Rejected(it.message) }
            } else {
                @Suppress("UNCHECKED_CAST")
                (candidate as (QWebNavigationRequest) -> QWebNavigationResult?).invoke(request)
            }
            if (result is Rejected) return result
        }
        return SessionOutcomeTag
    }

    /** What a navigation whose checks failed gives: the view's "service unavailable" rejection. */
    internal fun fallbackResult(): QWebNavigationResult = fallback.invoke() as QWebNavigationResult

    /** Tells the view when a navigation starts or stops waiting on its checks. */
    fun setNavigating(value: Boolean) {
        if (navigating == value) return
        navigating = value
        preparationListener.invoke(value)
    }

    internal fun onRejected(request: QWebNavigationRequest, result: Rejected) {
        rejectedListener.invoke(request, result)
    }
}
