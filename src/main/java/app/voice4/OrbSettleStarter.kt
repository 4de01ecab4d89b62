/*
 * Starts the orb's settle animation from a release at a given offset and velocity. It builds a
 * RealtimeVoiceOrbSettleTransition from the layout metrics and launches a SlideAnimationCoroutine
 * in the given scope. The Compose states and callbacks are passed straight to that coroutine for
 * it to drive. The shared settleJob holds whichever settle is running.
 */
package app.voice4

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.camera.tasks.QbotSupport
import app.chat.AnimatedFloat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class OrbSettleStarter(
    private val settings: RealtimeVoiceSurfaceMetrics,
    private val scope: CoroutineScope,
    private val settleJob: MutableState<Job?>,
    private val motion: AnimatedFloat,
    private val displayMode: VoiceOrbPlacement,
    private val callbacks: (Any?) -> Any?,
    private val delayMs: Int,
    private val centerState: MutableState<Boolean>,
    private val scaleState: MutableState<RealtimeVoiceOrbSettleTransition>,
    private val phaseState: MutableState<Boolean>,
    private val pending: MutableFloatState,
    private val pendingFlow: MutableFloatState,
    private val progressState: MutableState<Any?>,
) : AnalyticsSink {
    override fun invoke(
        origin: VoiceOrbPlacement,
        target: VoiceOrbPlacement,
        offset: Float,
        velocity: Float,
    ) {
        // The duration depends only on the origin placement and the release velocity, not on the
        // target or the offset.
        val duration = MathKt.settleDuration(origin, velocity)
        // The start uses the origin's resting center Y, docked or centered, with the drag offset
        // and velocity passed to buildEasingParams.
        val baseCenter =
            if (origin == VoiceOrbPlacement.DOCKED) settings.dockedOrbCenterY else settings.centeredOrbCenterY
        val startParams =
            QbotSupport.buildEasingParams(baseCenter, offset, velocity, duration, settings.dockedScale)
        // When docking, the target scale is the docked scale, otherwise 1f; the target center Y
        // follows the same docked or centered choice.
        val transition =
            RealtimeVoiceOrbSettleTransition(
                start = startParams,
                targetCenterYDp = if (target == VoiceOrbPlacement.DOCKED) settings.dockedOrbCenterY else settings.centeredOrbCenterY,
                targetScale = if (target == VoiceOrbPlacement.DOCKED) settings.dockedScale else 1f,
                targetDisplayMode = target,
            )
        // The previous settle is cancelled before the job is replaced, so an older animation stops
        // driving the same states.
        settleJob.value?.cancel()
        settleJob.value =
            scope.launch(
                block =
                    SlideAnimationCoroutine(
                        motion,
                        transition,
                        target,
                        displayMode,
                        callbacks,
                        delayMs,
                        centerState,
                        scaleState,
                        phaseState,
                        pending,
                        pendingFlow,
                        progressState,
                    ),
            )
    }
}
