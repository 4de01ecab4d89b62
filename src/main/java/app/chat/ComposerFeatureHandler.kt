/*
 * A single function object whose behaviour depends on kind. Kind 0 treats its argument as
 * AudioFeatures and launches SyncCoroutine; any other kind treats it as a Float and launches
 * ProgressSmoothingEffect. Both run on the given scope with the same start time and three states.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ComposerFeatureHandler(
    private val scope: CoroutineScope,
    private val startTime: Long,
    private val featureSet: MutableState<Any?>,
    private val lensState: MutableState<Any?>,
    private val flashState: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if the argument does not match the type
                // expected for kind.
                val value = value as AudioFeatures
                scope.launch(block = SyncCoroutine(startTime, value, featureSet, lensState, flashState, null) as suspend CoroutineScope.() -> Unit)
            }

            else -> {
                val value = value as Float
                scope.launch(block = ProgressSmoothingEffect(startTime, value, featureSet, lensState, flashState, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
