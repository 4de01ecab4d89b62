package app.voice.text

import java.util.WeakHashMap

/** State shared by every [BridgeWebView]. */
internal object PlanFetchState {
    /**
     * The views not yet destroyed (a view adds itself when built and removes itself in destroy);
     * weak, so a view dropped without destroy() does not stay. Locked on itself.
     */
    val liveViews: MutableMap<BridgeWebView, Unit> = WeakHashMap()

    /** The navigation checks the webNavigation startup task installed; null until it ran. */
    @Volatile
    var responseCallback: app.webview.ResponseCallback? = null

    /**
     * The navigation checks a new controller starts with: the installed ones; none before the startup task ran,
     * so every navigation is allowed.
     */
    val initial: ArrayList<Any?>
        get() = ArrayList<Any?>(responseCallback?.interceptors ?: emptySet<Any?>())
}
