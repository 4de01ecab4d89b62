/*
 * Runs after the camera controller's initialization future finishes and, depending on the result,
 * requests a retry, reports a failure, or binds the camera and publishes its capabilities into
 * Compose state. Nothing happens unless both the active and ready flags are set. A failed future
 * below the third initialization attempt writes the attempt number into retryRequest. From the
 * third attempt on, it hands the unwrapped error to the current onFailure callback. On success it
 * prefers the back lens over the front one, binds the controller to the lifecycle owner, attaches
 * it to the preview view, and fills the lens, switch and flash states.
 */
package app.chat

import androidx.camera.core.CameraSelector
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.diagnostics.AppLogger
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each instance serves one attempt. attempt only appears in log lines, while initializationAttempt
 * also drives the retry limit and the value written to retryRequest.
 */
internal class CameraInitializer(
    private val active: AtomicBoolean,
    private val ready: AtomicBoolean,
    scope: DisposableEffectScope,
    private val initializationAttempt: Int,
    private val attempt: Int,
    private val initializationFuture: Future<*>,
    private val initializing: MutableState<Boolean>,
    private val retryRequest: MutableState<Int>,
    private val onFailure: MutableState<(Throwable?) -> Unit>,
    private val camera: LifecycleCameraController,
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView,
    private val displaySettings: MutableState<AlnevioCameraDisplaySettings>,
    private val lensSelector: MutableIntState,
    private val canSwitch: MutableState<Boolean>,
    private val hasFlash: MutableState<Boolean>,
    private val flashAvailable: MutableState<Boolean>,
) : Runnable {
    /**
     * Returns without touching any state when either flag is clear. After this, the flags are read
     * again only on the bind-failure path.
     */
    override fun run() {
        if (!active.get()) {
            return
        }
        if (!ready.get()) {
            return
        }
        runCatching {
            // Blocks the running thread until initialization finishes. A failure arrives wrapped,
            // so its cause is unwrapped below and used when present.
            initializationFuture.get()
        }.onFailure { throwable ->
            val error = throwable.cause ?: throwable
            // Cleared before the retry decision, so initializing ends false on both the retry and
            // the give-up path.
            initializing.value = false
            // Values below three retry. For example, initializationAttempt 2 logs retry=true and
            // requests a retry, while 3 logs retry=false and reports the error.
            if (initializationAttempt < 3) {
                val errorType = error.javaClass.simpleName
                AppLogger.warnApp(
                    buildString {
                        append("composer_camera_initialize_failed")
                        append(" attempt=")
                        append(attempt)
                        append(" initialization_attempt=")
                        append(initializationAttempt)
                        append(" retry=true")
                        append(" error_type=")
                        append(errorType)
                    },
                )
                // Publishes the failed attempt number for observers of retryRequest. Nothing here
                // increments it.
                retryRequest.value = initializationAttempt
            } else {
                val errorType = error.javaClass.simpleName
                AppLogger.warnApp(
                    buildString {
                        append("composer_camera_initialize_failed")
                        append(" attempt=")
                        append(attempt)
                        append(" initialization_attempt=")
                        append(initializationAttempt)
                        append(" retry=false")
                        append(" error_type=")
                        append(errorType)
                    },
                )
                // The callback is read from state at call time, so the most recently stored
                // handler receives the error.
                onFailure.value(error)
            }
        }.onSuccess {
            runCatching {
                val hasBackCamera = camera.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                val hasFrontCamera = camera.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
                // With neither lens present, the failure is reported directly and the block
                // returns normally, so the bind-failed log below is not written for this case.
                if (!hasBackCamera && !hasFrontCamera) {
                    AppLogger.warnApp("composer_camera_unavailable attempt=${attempt} reason=no_camera")
                    onFailure.value(IllegalStateException("No camera is available"))
                    return@runCatching
                }
                // The back camera is used whenever it exists. The front one is only the fallback.
                val selectedSelector = if (hasBackCamera) {
                    CameraSelector.DEFAULT_BACK_CAMERA
                } else {
                    CameraSelector.DEFAULT_FRONT_CAMERA
                }
                // The selector is set before bindToLifecycle so the controller binds the chosen
                // lens. The preview view receives the controller only after binding and use-case
                // setup.
                camera.setCameraSelector(selectedSelector)
                camera.bindToLifecycle(lifecycleOwner)
                camera.setEnabledUseCases(displaySettings.value.useCases)
                previewView.controller = camera
                // Lens facing value: 1 when the back camera was chosen, 0 for the front one
                lensSelector.intValue = if (hasBackCamera) 1 else 0
                // Switching is offered only when both lenses exist; a single-lens device gets
                // false.
                canSwitch.value = hasBackCamera && hasFrontCamera
                val cameraInfo = camera.cameraInfo
                // A null cameraInfo counts as having no flash unit.
                hasFlash.value = cameraInfo != null && cameraInfo.hasFlashUnit()
                // flashAvailable starts as a copy of hasFlash; here, neither one updates the other
                // later.
                flashAvailable.value = hasFlash.value
                // This is set to false on success, just as a failed future sets it to false.
                initializing.value = false
                AppLogger.infoApp(
                    buildString {
                        append("composer_camera_bound")
                        append(" attempt=")
                        append(attempt)
                        append(" initialization_attempt=")
                        append(initializationAttempt)
                        append(" lens=")
                        append(lensFacingName(lensSelector.intValue))
                        append(" canSwitch=")
                        append(canSwitch.value)
                        append(" hasFlash=")
                        append(hasFlash.value)
                    },
                )
            }.onFailure { throwable ->
                val errorType = throwable.javaClass.simpleName
                // Any exception from the bind block, including hasCamera and bindToLifecycle,
                // lands here and is passed on without unwrapping its cause.
                AppLogger.warnApp(
                    buildString {
                        append("composer_camera_bind_failed")
                        append(" attempt=")
                        append(attempt)
                        append(" initialization_attempt=")
                        append(initializationAttempt)
                        append(" error_type=")
                        append(errorType)
                    },
                )
                // Both flags are checked again because they may have been cleared while this run
                // was blocked. If either is clear, the failure is only logged.
                if (active.get()) {
                    if (ready.get()) {
                        onFailure.value(throwable)
                    }
                }
            }
        }
    }
}
