package app.voice.text

import android.webkit.WebView
import java.util.WeakHashMap

/**
 * The sandbox preview's pending grants, one per WebView: a grant lets one main-frame redirect on the
 * preview host reload through loadUrl, and a finished page drops it.
 */
object PreviewGrants {
    private val grants = WeakHashMap<WebView, Any>()

    /** Holds [grant] as [view]'s pending grant (loadSandboxPreviewWithGrant). */
    @Synchronized
    fun put(view: WebView, grant: Any) {
        grants[view] = grant
    }

    /** Takes [view]'s pending grant away; null when it has none. */
    @Synchronized
    fun remove(view: WebView): Any? = grants.remove(view)
}
