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
 * Disposable effect that ties the composer camera observer to the owner's lifecycle.
 */
private class LifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val previewHost: CameraPreviewHost,
    private val cameraLoading: MutableState<Boolean>,
    private val cameraSwitching: MutableState<Boolean>,
    private val hasCameraPermission: MutableState<Boolean>,
    private val cameraError: MutableState<Boolean>,
    private val controllerHost: CameraControllerHost,
    private val executorHost: CameraExecutorHost,
    private val barcodeScanner: BarcodeScanner,
    private val context: Any,
    private val captureWarmedUp: MutableState<Boolean>,
    private val hasMultipleCameras: MutableState<Boolean>,
    private val preferredCameraFacingState: MutableState<Boolean>,
    private val pendingScanToggle: MutableState<Boolean>,
    private val pendingPhotoCaptureLaunch: MutableState<Boolean>,
    private val permission: MutableState<Boolean>,
    private val pendingCameraPermissionLaunch: MutableState<Boolean>,
    private val pageModel: ModifierHolder,
    private val _headerRendered: SoftwareKeyboardController,
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    /**
     * Each run builds a fresh observer and registers it; the returned disposable gets the same
     * observer and hosts, so the registration and camera state can be undone when the effect
     * leaves.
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
        // Added before the disposable is built, so every registration has a matching result.
        lifecycleOwner.lifecycle.addObserver(observer)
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
