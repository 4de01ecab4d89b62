/*
 * Click callback that advances the flash mode held in Compose state, applies it to the camera
 * controller and logs the outcome with the attempt number; the state changes only after the
 * controller accepts the mode.
 */
package app.chat

import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger

// Cycles the flash Off -> Auto -> On -> Off while the camera is enabled, idle and active.
class CycleFlashModeAction(
    private val enabled: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val active: MutableState<Boolean>,
    private val flashMode: MutableState<TriState>,
    private val cameraController: LifecycleCameraController,
    private val attempt: Int,
) : () -> Unit {
    override fun invoke() {
        val value = enabled.value
        // If the camera is disabled, busy or inactive, the call does nothing and logs nothing.
        if (value && !busy.value && active.value) {
            // Example: from Auto the next mode is On, and On.value is what the controller
            // receives.
            val next = when (flashMode.value) {
                TriState.Off -> TriState.Auto
                TriState.Auto -> TriState.On
                TriState.On -> TriState.Off
            }
            // runCatching turns a controller exception into a failed Result, so it is logged below
            // instead of being thrown to the caller.
            val result: Result<Unit> = runCatching { cameraController.setImageCaptureFlashMode(next.value) }
            if (result.isSuccess) {
                flashMode.value = next
                val message = "composer_camera_flash_changed attempt=$attempt mode=${next.label}"
                if (!message.startsWith("technical_event ", false) &&
                    !message.startsWith("technical_telemetry ", false)
                ) {
                    message.startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.logger.logWarn("Alnevio.App", message, null as Throwable?)
            }
            result.onFailure { error ->
                val mode: String = next.label
                // Only the exception class's simple name is logged, not its message.
                val errMsg: String = error::class.java.simpleName
                AppLogger.warnApp(
                    "composer_camera_flash_change_failed attempt=$attempt mode=$mode error_type=$errMsg"
                )
            }
        }
    }
}
