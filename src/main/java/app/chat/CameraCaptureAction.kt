/*
 * Serves as a zero-argument UI callback that, depending on a fixed mode, either flips the CameraX
 * controller between front and back lenses or takes a photo into a newly created pending file.
 * Both paths do nothing unless canCapture is true and no capture is in progress. They share
 * Compose state with the screen: the lens value, the readiness flag and photoCaptureInProgress. A
 * switch is finished by a ComposerCameraSwitchTask and a capture by a PhotoSavedCallback, each
 * given the attempt id that the failure logs also carry.
 */
package app.chat

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.diagnostics.AppLogger
import app.camera.PhotoSavedCallback
import app.ui.state.updateIntState
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Switches the camera lens (mode 0) or captures a photo (any other mode). */
internal class CameraCaptureAction(
    private val mode: Int,
    private val nextAttemptId: Int,
    private val canCapture: MutableState<Boolean>,
    private val photoCaptureInProgress: MutableState<Boolean>,
    private val activeCameraLens: MutableIntState,
    private val cameraController: LifecycleCameraController,
    private val cameraSwitchCompleted: AtomicBoolean,
    private val hasMultipleCameras: MutableState<Boolean>?,
    private val cameraReady: MutableState<Boolean>?,
    private val pendingCameraLens: MutableState<*>?,
    private val switchTaskState: MutableState<*>?,
    private val previewView: PreviewView?,
    private val context: Context?,
    private val cameraExecutor: Executor?,
    private val onCaptureError: State<(Throwable) -> Unit>?,
    private val captureSignal: MutableIntState?,
    private val onPhotoCaptured: State<*>?,
) : Function0<Unit> {

    /**
     * Each nullable constructor value is read with !! on one path only. Switching uses
     * hasMultipleCameras, cameraReady, pendingCameraLens, switchTaskState and previewView.
     * Capturing uses context, cameraExecutor, captureSignal, onPhotoCaptured and onCaptureError.
     */
    override fun invoke() {
        when (mode) {
            0 -> switchCamera()
            else -> capturePhoto()
        }
    }

    private fun switchCamera() {
        if (!canCapture.value || photoCaptureInProgress.value || !hasMultipleCameras!!.value) return
        // A lens value of 1 flips to 0 and selects DEFAULT_FRONT_CAMERA; any other value flips to
        // 1 and selects DEFAULT_BACK_CAMERA.
        val targetFacing = if (activeCameraLens.intValue == 1) 0 else 1
        val targetLens = if (targetFacing == 1) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
        val readyState = cameraReady!!
        // Readiness is cleared for the switch and the earlier value kept, so a failed selector
        // change restores it instead of leaving the camera marked not ready.
        val wasReady = readyState.value
        readyState.value = false
        runCatching { cameraController.cameraSelector = targetLens }
            .onSuccess {
                // The new lens is recorded only after the selector has accepted it. The follow-up
                // task is posted to the preview view, so it runs later on that view's UI thread.
                activeCameraLens.intValue = targetFacing
                previewView!!.post(
                    ComposerCameraSwitchTask(
                        cameraSwitchCompleted,
                        nextAttemptId,
                        cameraController,
                        readyState,
                        pendingCameraLens!!,
                        switchTaskState!!,
                        activeCameraLens,
                    ),
                )
            }
            .onFailure { error ->
                readyState.value = wasReady
                AppLogger.warnApp(
                    "composer_camera_switch_failed attempt=$nextAttemptId " +
                        "target_lens=${lensFacingName(targetFacing)} error_type=${error::class.java.simpleName}",
                )
            }
    }

    private fun capturePhoto() {
        if (!canCapture.value || photoCaptureInProgress.value) return

        // If creating the pending file fails, the error is logged and passed to onCaptureError
        // without setting the in-progress flag. This includes a null context, because runCatching
        // catches that too.
        runCatching { createPendingCameraCapture(context!!) }.fold(
            onSuccess = { capture ->
                val captureFile = capture.file
                photoCaptureInProgress.value = true
                updateIntState(captureSignal!!, 1)
                AppLogger.logApp(
                    "composer_camera_capture_start attempt=$nextAttemptId " +
                        "lens=${lensFacingName(activeCameraLens.intValue)}",
                )
                val outputOptions = ImageCapture.OutputFileOptions.Builder(captureFile).build()

                runCatching {
                    // Only a synchronous throw from takePicture reaches the onFailure below; the
                    // result arrives later through PhotoSavedCallback on cameraExecutor.
                    cameraController.takePicture(
                        outputOptions,
                        cameraExecutor!!,
                        PhotoSavedCallback(
                            cameraSwitchCompleted,
                            nextAttemptId,
                            capture,
                            photoCaptureInProgress,
                            activeCameraLens,
                            onPhotoCaptured!!,
                            onCaptureError!!,
                        ),
                    )
                }.onFailure { error ->
                    photoCaptureInProgress.value = false
                    // Deletion is wrapped so that an error while removing the unused file cannot
                    // skip the log and the error callback.
                    runCatching { captureFile.delete() }
                    AppLogger.warnApp(
                        "composer_camera_capture_dispatch_failed attempt=$nextAttemptId " +
                            "error_type=${error::class.java.simpleName}",
                    )
                    onCaptureError!!.value.invoke(error)
                }
            },
            onFailure = { error ->
                AppLogger.warnApp(
                    "composer_camera_file_create_failed attempt=$nextAttemptId error_type=${error::class.java.simpleName}",
                )
                onCaptureError!!.value.invoke(error)
            },
        )
    }
}
