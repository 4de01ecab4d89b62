/*
 * Renders a labeled icon button whose click action is a mode-0 CameraCaptureAction built from the
 * held states and camera objects. The button is enabled only while expanded is true and loading is
 * false. The action is remembered with the state holders and camera objects themselves as keys.
 * New values inside those states therefore do not rebuild it. The action receives the holders and
 * not snapshots of their values.
 */
package app.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import java.util.concurrent.atomic.AtomicBoolean
import androidx.compose.runtime.MutableIntState

class VisibilityContent(
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val visible: MutableState<Boolean>,
    private val enterSpec: MutableIntState,
    private val exitTrigger: MutableState<Boolean>,
    private val enterTransition: androidx.camera.view.LifecycleCameraController,
    private val exitTransition: androidx.camera.view.PreviewView,
    private val hoverState: AtomicBoolean,
    private val focusState: MutableState<Any?>,
    private val pressState: MutableState<Any?>,
    private val duration: Int,
) {
    @Composable
    fun render(visibilityScope: AnimatedVisibilityScope) {
        // Reading both values during composition subscribes to them, so a change to either
        // recomposes the button and updates enabled.
        val focusRequester = expanded.value && !loading.value
        LabeledIconButton(
            label = label,
            onClick = remember(
                expanded,
                loading,
                visible,
                enterSpec,
                exitTrigger,
                enterTransition,
                exitTransition,
                hoverState,
                focusState,
                pressState,
                duration
            ) {
                // Argument names differ from the fields: expanded is canCapture, loading is
                // photoCaptureInProgress, visible is hasMultipleCameras, enterSpec is
                // activeCameraLens, exitTrigger is cameraReady, hoverState is
                // cameraSwitchCompleted and duration is nextAttemptId. Context, executor, capture
                // signal and both result callbacks are null.
                CameraCaptureAction(
                    mode = 0,
                    canCapture = expanded,
                    photoCaptureInProgress = loading,
                    hasMultipleCameras = visible,
                    activeCameraLens = enterSpec,
                    cameraReady = exitTrigger,
                    cameraController = enterTransition,
                    previewView = exitTransition,
                    cameraSwitchCompleted = hoverState,
                    nextAttemptId = duration,
                    pendingCameraLens = focusState,
                    switchTaskState = pressState,
                    context = null, cameraExecutor = null, onCaptureError = null, captureSignal = null, onPhotoCaptured = null,
                )
            },
            enabled = focusRequester,
            content = { (CompositionLocals.secondaryLocal as androidx.compose.runtime.internal.ComposableLambda).invoke(currentComposer, 0) }
        )
    }
}
