package app.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.diagnostics.AppLogger

// part chat (chatJ): the composer camera's launch, which CameraClickAction schedules once the plus sheet closed. No
// file holds it; written from its arguments, which are the states logBlockedAttachment reads (the open flow, the
// embedded camera's attempt, the permission request's attempt).
/**
 * Opens the composer's embedded camera for attempt [attempt]: with the camera permission the open flow becomes
 * "camera" and [embeddedCameraOpen] holds the attempt; without it [pendingPermissionRequest] holds the attempt, for
 * the permission request. A stale [pendingCameraUri] is dropped first; a page no longer started launches nothing.
 * (Guess: no body anywhere.)
 */
internal class CameraLaunchAction(
    private val lifecycleOwner: LifecycleOwner,
    private val attempt: Int,
    private val context: Context,
    private val openFlow: MutableState<String?>,
    private val viewModel: SessionController,
    private val sessionId: String?,
    private val embeddedCameraOpen: MutableState<Int?>,
    private val drafts: MutableState<List<*>>,
    private val pendingPermissionRequest: MutableState<Int?>,
    private val pendingCameraUri: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            AppLogger.logApp("composer_camera_launch_skipped attempt=$attempt reason=not_started")
            return
        }
        pendingCameraUri.value = null
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        AppLogger.logApp(
            "composer_camera_launch attempt=$attempt session=${sessionId ?: "new"} granted=$granted " +
                "draftCount=${drafts.value.size} model=${viewModel.javaClass.simpleName}",
        )
        if (granted) {
            openFlow.value = "camera"
            embeddedCameraOpen.value = attempt
        } else {
            pendingPermissionRequest.value = attempt
        }
    }
}
