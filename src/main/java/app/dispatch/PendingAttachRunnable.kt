package app.dispatch

import androidx.lifecycle.viewModelScope
import app.benefits.BenefitsCenterScope
import app.benefits.BenefitsCenterViewModel
import kotlinx.coroutines.launch

/**
 * The benefits page's attach once its first frame is drawn (WebViewVisualStateCallback
 * posts it on the next animation frame): while the page of [generation] is still the live one for [scope] and
 * the binding of [token] is attached and in front, the page's picture is taken as the preview the benefits
 * screen shows while the page is away (BenefitsCenterViewModel.storePreview keeps it; resolvePreviewBitmap reads it).
 */
internal class PendingAttachRunnable(
    private val generation: Int,
    private val owner: BenefitsCenterViewModel,
    private val token: Any,
    private val scope: BenefitsCenterScope,
) : Runnable {
    override fun run() {
        val binding = owner.pendingAttach ?: return
        if (generation != owner.generation || binding.token !== token || !binding.attached || !binding.isResumed()) return
        if (!owner.isCurrentRequest(scope)) return
        owner.viewModelScope.launch {
            val preview = binding.capturePreview() ?: return@launch
            if (generation == owner.generation) owner.storePreview(token, preview)
        }
    }
}
