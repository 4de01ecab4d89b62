/*
 * Opens the URL through the view model's pending binding only while the whole setup still matches.
 * It waits on awaitSession, then checks the request generation, the tag and the page state. It
 * marks the binding attached while it works, then stores a preview and calls onOpen.
 */
package app.benefits

import android.graphics.Bitmap

private class CachedBitmapLoader(
    private val cache: BenefitsCenterViewModel,
    private val key: BenefitsCenterScope,
    private val requestId: Int,
    private val tag: Any,
    private val url: String,
) {
    suspend fun load() {
        if (!cache.awaitSession(key)) return
        if (requestId != cache.generation) return
        val binding = cache.pendingAttach ?: return
        val page = cache.pageView ?: return
        // Bails out if another tag owns the binding, the binding is not resumed, or another load
        // has already set attached.
        if (binding.token !== tag || !binding.isResumed() || binding.attached) return
        // This is captured before suspending so the later comparison can detect a page reload in
        // between.
        val generation = page.generation
        binding.attached = true
        try {
            val preview: Bitmap? = cache.stateFlow.value.preview ?: binding.capturePreview()
            // State may have changed while suspended; re-validate before opening.
            if (!cache.awaitSession(key)) return
            if (requestId != cache.generation) return
            if (cache.pendingAttach !== binding) return
            if (!binding.isResumed() || !page.active || page.paused || page.failed || !page.ready) return
            if (page.generation != generation) return
            val bridge = page.fetchBridge ?: return
            if (!bridge.isAllowed()) return
            preview?.let { cache.storePreview(tag, it) }
            binding.onOpen(url, key.baseUrl)
        } finally {
            // Resetting in finally means an early return or an exception still frees the binding
            // for a later load.
            binding.attached = false
        }
    }
}
