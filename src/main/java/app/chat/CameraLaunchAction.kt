package app.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.diagnostics.AppLogger

// ---- The composer camera's launch (CameraClickAction schedules it) ----
/**
 * The composer camera's launch, run by the schedule that CameraClickAction starts (240 ms after the tap, when no other
 * launch took its place). No file holds the body; written from the captured names (a guess named in README): on a
 * screen that is at least started, a granted camera permission opens the embedded camera under this [attempt]
 * ([embeddedCameraOpen], which the host hands the composer as its embeddedCameraAttemptID); otherwise the attempt
 * waits for the permission ([pendingPermissionRequest]) and the host's camera permission prompt shows
 * ([pendingCameraUri], the flag of the dialog whose confirm asks for the permission).
 */
@Suppress("UNCHECKED_CAST")
class CameraLaunchAction(
    private val lifecycleOwner: LifecycleOwner,
    private val attempt: Int,
    private val context: Context,
    private val openFlow: MutableState<*>,
    private val viewModel: SessionController,
    private val sessionId: String?,
    private val embeddedCameraOpen: MutableState<*>,
    private val draftList: MutableState<*>,
    private val pendingPermissionRequest: MutableState<*>,
    private val pendingCameraUri: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            AppLogger.developer("composer_camera_launch_skipped attempt=$attempt reason=not_started session=$sessionId")
            return
        }
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        AppLogger.developer("composer_camera_launch attempt=$attempt granted=$granted draftCount=${(draftList.value as? List<*>)?.size ?: 0}")
        if (granted) {
            (embeddedCameraOpen as MutableState<Any?>).value = attempt
        } else {
            (pendingPermissionRequest as MutableState<Any?>).value = attempt
            (pendingCameraUri as MutableState<Any?>).value = true
        }
    }
}
