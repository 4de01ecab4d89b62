package app.camera

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.PendingCameraCapture
import app.chat.lensFacingName
import app.diagnostics.AppLogger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The composer camera's photo result (CameraCaptureAction hands it to takePicture): the in-progress flag clears
 * either way; a saved photo goes to [onPhotoCaptured] as its [capture], a failure deletes the file and goes to
 * [onCaptureError]. Once [active] is cleared (the camera was released) the result is dropped and its file deleted.
 */
class PhotoSavedCallback(
    private val active: AtomicBoolean,
    private val attempt: Int,
    private val capture: PendingCameraCapture,
    private val inProgress: MutableState<Boolean>,
    private val lens: MutableIntState,
    private val onPhotoCaptured: State<*>,
    private val onCaptureError: State<(Throwable) -> Unit>,
) : ImageCapture.OnImageSavedCallback {
    @Suppress("UNCHECKED_CAST")
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        inProgress.value = false
        if (!active.get()) {
            capture.file.delete()
            return
        }
        AppLogger.logApp("composer_camera_capture_saved attempt=$attempt lens=${lensFacingName(lens.intValue)}")
        (onPhotoCaptured.value as (PendingCameraCapture) -> Unit).invoke(capture)
    }

    override fun onError(exception: ImageCaptureException) {
        inProgress.value = false
        capture.file.delete()
        AppLogger.warnApp("composer_camera_capture_failed attempt=$attempt error_type=${exception::class.java.simpleName}")
        if (active.get()) onCaptureError.value.invoke(exception)
    }
}
