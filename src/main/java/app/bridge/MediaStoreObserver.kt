package app.bridge

import android.animation.ValueAnimator
import android.database.ContentObserver
import android.os.Handler
import androidx.compose.runtime.MutableState

/**
 * A settings observer that mirrors into [state] whether system animations run (AnimatorScaleEffect kind 0 registers
 * it on the animator duration scale); it reads the scale through [ValueAnimator], so it needs no resolver. [kind] is
 * the merged observer's kind (4 for the scale).
 */
class MediaStoreObserver(
    private val state: MutableState<Boolean>,
    handler: Handler,
    private val kind: Int,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        state.value = ValueAnimator.areAnimatorsEnabled()
    }
}
