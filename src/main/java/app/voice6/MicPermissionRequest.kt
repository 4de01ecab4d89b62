package app.voice6

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.voice.LocalToaster
import app.voice4.MicPermissionController
import app.voice4.MicPermissionState
import app.voice4.onResult
import com.alnevio.mobile.R

/**
 * The voice entry's microphone permission: a call starts only once the system grants it. The request goes through
 * [controller]; a refusal shows the microphone message (realtime_voice_error_microphone_permission) and starts nothing.
 */
class MicPermissionRequest(
    private val context: Context,
    val controller: MicPermissionController,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
) {
    fun granted(): Boolean =
        context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    fun request() {
        if (controller.pending) return
        controller.pending = true
        launcher.launch(Manifest.permission.RECORD_AUDIO)
    }
}

/** The page's microphone request: [onGranted] runs once the system grants the permission. */
@Composable
fun rememberMicPermissionRequest(onGranted: () -> Unit): MicPermissionRequest {
    val context = LocalContext.current
    val toaster = LocalToaster.current
    val latest = rememberUpdatedState(onGranted)
    val state = remember { mutableStateOf(MicPermissionState.NONE) }
    val controller = remember(context) {
        MicPermissionController(
            { (context as? Activity)?.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) == true },
            { state.value = it },
            { latest.value() },
        )
    }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        controller.onResult(granted)
        if (!granted) toaster.show(context.getString(R.string.realtime_voice_error_microphone_permission))
    }
    return remember(controller, launcher) { MicPermissionRequest(context, controller, launcher) }
}
