/*
 * Builds a DisposableEffect body that adds a RecordingStopObserver for the recording controller to
 * the lifecycle and returns a DisposeTask holding that lifecycle and observer. The id picks the
 * variant: id 0 pairs observer mode 0 with task mode 1, and any other id pairs observer mode 1
 * with task mode 6. Each invocation creates and adds a new observer.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle

private class LifecycleEffectLambda(
    private val id: Int,
    private val lifecycle: Lifecycle,
    private val target: VoiceRecordingController
) : (DisposableEffectScope) -> DisposeTask {
    override fun invoke(`$this$DisposableEffect`: DisposableEffectScope): DisposeTask {
        when (id) {
            0 -> {
                val observer = RecordingStopObserver(target, 0)
                lifecycle.addObserver(observer)
                return DisposeTask(lifecycle, 1, observer)
            }

            else -> {
                val observer = RecordingStopObserver(target, 1)
                lifecycle.addObserver(observer)
                return DisposeTask(lifecycle, 6, observer)
            }


        }

    }
}
