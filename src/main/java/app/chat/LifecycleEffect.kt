/*
 * Serves as the body of a Compose DisposableEffect for the camera composer. When the effect
 * starts, it creates a ComposerLifecycleObserver over the screen's camera, permission and
 * pending-launch state, then registers it on the owner's lifecycle. The returned
 * ComposerDisposable gets the same owner, that observer and most of the same state, so the
 * effect's cleanup can reach them.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.compose.ui.focus.FocusManager as ModifierHolder
import app.chat.AttachmentPreparer as CameraPreviewHost
import app.chat.RecordingStateMachine as CameraControllerHost
import app.chat.SessionController as CameraExecutorHost
import app.chat.ValueBox as BarcodeScanner
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The class keeps no state of its own. lifecycleOwner is used only for registration and handed to
 * the disposable; every other value is passed through.
 */
internal class LifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val previewHost: CameraPreviewHost,
    private val cameraLoading: MutableState<*>,
    private val cameraSwitching: MutableState<*>,
    private val hasCameraPermission: MutableState<*>,
    private val cameraError: MutableState<*>,
    private val controllerHost: CameraControllerHost,
    private val executorHost: CameraExecutorHost,
    private val barcodeScanner: BarcodeScanner,
    private val context: Any,
    private val captureWarmedUp: MutableState<*>,
    private val hasMultipleCameras: MutableState<*>,
    private val preferredCameraFacingState: MutableState<*>,
    private val pendingScanToggle: MutableState<*>,
    private val pendingPhotoCaptureLaunch: MutableState<*>,
    private val permission: MutableState<*>,
    private val pendingCameraPermissionLaunch: MutableState<*>,
    private val pageModel: ModifierHolder,
    private val _headerRendered: SoftwareKeyboardController?,
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    /**
     * Compose runs this each time the effect starts, on entering composition or on a key change,
     * so every run creates and registers a fresh observer.
     */
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val observer = ComposerLifecycleObserver(
            previewHost,
            cameraLoading,
            cameraSwitching,
            hasCameraPermission,
            cameraError,
            controllerHost,
            executorHost,
            barcodeScanner,
            context,
            captureWarmedUp,
            hasMultipleCameras,
            preferredCameraFacingState,
            pendingScanToggle,
            pendingPhotoCaptureLaunch,
            permission,
            pendingCameraPermissionLaunch,
            pageModel,
            _headerRendered,
        )
        // Lifecycle.addObserver brings the new observer up to the owner's current state, so it can
        // receive start or resume events straight away.
        lifecycleOwner.lifecycle.addObserver(observer)
        // The disposable receives this same observer instance. Of the observer's inputs,
        // cameraLoading, hasCameraPermission and cameraError are not passed to it.
        return ComposerDisposable(
            lifecycleOwner,
            observer,
            controllerHost,
            executorHost,
            previewHost,
            barcodeScanner,
            context,
            captureWarmedUp,
            hasMultipleCameras,
            preferredCameraFacingState,
            pendingScanToggle,
            cameraSwitching,
            pendingPhotoCaptureLaunch,
            permission,
            pendingCameraPermissionLaunch,
            pageModel,
            _headerRendered,
        )
    }
}
