/*
 * Holds a drag offset and a visibility flag as Compose state and derives a scale from the
 * horizontal offset. It returns the offsets to zero either at once or through a single
 * SettleOffsetsJob, which finally restores visibility and zero offsets.
 */
package app.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OffsetAnimationState {
    var animationJob: Job? = null
    val visibleState: MutableState<Boolean> = mutableStateOf(true)
    val offsetX: MutableFloatState = mutableFloatStateOf(0.0f)
    val offsetY: MutableFloatState = mutableFloatStateOf(0.0f)

    /**
     * Example: an offsetX of 50 over a referenceSize of 200 gives 1.25 while visible and 0.75 when
     * hidden, because the sign flips. A non-positive size yields 1.
     */
    fun computeScale(referenceSize: Float): Float {
        if (referenceSize > 0.0f) {
            val offset = if (visibleState.value) offsetX.floatValue else -offsetX.floatValue
            return offset / referenceSize + 1.0f
        }
        return 1.0f
    }

    fun settle(coroutineScope: CoroutineScope) {
        val initialX = offsetX.floatValue
        val initialY = offsetY.floatValue
        if (initialX == 0.0f && initialY == 0.0f) {
            animationJob?.cancel(null)
            animationJob = null
            visibleState.value = true
            offsetX.floatValue = 0.0f
            offsetY.floatValue = 0.0f
            return
        }
        // Any earlier settle job is cancelled first, so it does not keep running alongside the new
        // one.
        animationJob?.cancel(null)
        animationJob = coroutineScope.launch(block = SettleOffsetsJob(this, initialX, initialY))
    }
}
