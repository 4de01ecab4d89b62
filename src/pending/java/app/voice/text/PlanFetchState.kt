package app.voice.text

import java.util.WeakHashMap

/** State shared by every [BridgeWebView]. */
internal object PlanFetchState {
    /**
     * The views not yet destroyed (a view adds itself when built and removes itself in destroy);
     * weak, so a view dropped without destroy() does not stay. Locked on itself.
     */
    val liveViews: MutableMap<BridgeWebView, Unit> = WeakHashMap()

    /** The navigation checks a new controller starts with: none, so every navigation is allowed. */
    val initial: ArrayList<Any?>
        get() = ArrayList()
}
