package app.feedback2

import android.Manifest
import android.app.Activity
import android.media.projection.MediaProjectionManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.auth2.MultiActionCallback
import app.feedback.ProjectionPermissionResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alnevio.mobile.R
import kotlinx.coroutines.launch
import screenshot.detect.ScreenshotResult

/**
 * The feedback screen: [FeedbackForm] over FeedbackViewModel. The form starts from [launchContext]
 * (where it was opened from, and the session it is about) with [screenshots] attached; the form's screenshot
 * control attaches the image MediaStore added around the tap (FeedbackViewModel.attachScreenshot); its attachment
 * control opens the source sheet (FeedbackSourceSheet: photo library, camera, screen recording, each through the
 * option actions); send runs the view model's submit (SubmitFeedbackAction kind 0: validate, then
 * upload with the attachments). A screen recording asks first (the permission purpose), then for the system's
 * screen capture consent, then records in ScreenRecordingForegroundService; its result comes back through
 * FeedbackViewModel.collectScreenRecording. Back goes through [onBack]; [modifier] is laid on the form's frame.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun FeedbackScreen(
    onBack: () -> Any?,
    launchContext: FeedbackLaunchContext = FeedbackLaunchContext(),
    screenshots: List<Uri> = emptyList(),
    modifier: Modifier = Modifier,
) {
    val viewModel: FeedbackViewModel = hiltViewModel()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    LaunchedEffect(viewModel, launchContext, screenshots) {
        viewModel.applyLaunchContext(launchContext, screenshots)
    }
    LaunchedEffect(viewModel) { viewModel.collectScreenRecording() }
    // collectAsState's holder is a MutableState at run time (produceState's scope), as the sheet's option actions
    // read it.
    val stateHolder = viewModel.stateFlow.collectAsState()
    val state = stateHolder.value
    val submit = remember(viewModel, context) { SubmitFeedbackAction(viewModel, context, 0) }
    val stopRecording = remember(viewModel, context) { SubmitFeedbackAction(viewModel, context, 1) }
    val changeContactEmail = remember(viewModel) { app.bridge.Function1Adapter(viewModel, 23) }
    val changeDescription = remember(viewModel) { app.bridge.Function1Adapter(viewModel, 22) }
    val sheetVisible = remember { mutableStateOf(false) }
    val cameraDenied = remember { mutableStateOf(false) }
    val recordingRequested = remember { mutableStateOf(false) }

    val photoLauncher = rememberLauncherForActivityResult(PickFeedbackImages()) { uris -> uris.forEach(viewModel::addImage) }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { photo ->
        if (photo != null) scope.launch { saveFeedbackPhoto(context, photo)?.let(viewModel::addImage) }
    }
    val cameraFailed = stringResource(R.string.composer_attachment_camera_failed)
    val cameraPermissionDenied = stringResource(R.string.composer_attachment_camera_permission_denied)
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) cameraLauncher.launch(null) else viewModel.updateMessage(cameraPermissionDenied)
    }
    // The take-photo option raises this flag when the camera permission is missing: ask for it, then take the photo.
    LaunchedEffect(cameraDenied.value) {
        if (cameraDenied.value) {
            cameraDenied.value = false
            cameraPermission.launch(Manifest.permission.CAMERA)
        }
    }
    // The consent as granted, or none: MultiActionCallback case 5 starts the recording service or cancels.
    val recordingConsent = remember(viewModel, context) { MultiActionCallback(viewModel, 5, context) }
    val captureConsent = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        recordingConsent(if (result.resultCode == Activity.RESULT_OK && data != null) ProjectionPermissionResult(result.resultCode, data) else null)
    }

    Box(Modifier.fillMaxSize()) {
        FeedbackForm(
            state,
            onBack = { onBack() },
            onDescriptionChange = { changeDescription(it) },
            onSubmit = { submit.invoke() },
            modifier = modifier,
            // The latest screenshot: the one image MediaStore added around this request (RecentImageAttacher).
            onAttachScreenshot = { System.currentTimeMillis().let { viewModel.attachScreenshot(ScreenshotResult(it, it)) } },
            onContactEmailChange = { changeContactEmail(it) },
            onAddAttachment = { sheetVisible.value = true },
            onStopRecording = { stopRecording.invoke() },
            onRemoveRecording = viewModel::removeRecording,
        )
        if (sheetVisible.value) {
            Box(Modifier.fillMaxSize().background(Color(0x66000000)).clickable { sheetVisible.value = false }) {
                FeedbackSourceSheet(
                    viewModel,
                    (4 - state.attachmentCount).coerceAtLeast(0),
                    photoLauncher as ActivityResultLauncher<Any?>,
                    stateHolder as MutableState<*>,
                    context,
                    cameraLauncher as ActivityResultLauncher<Any?>,
                    cameraFailed,
                    cameraFailed,
                    sheetVisible,
                    cameraDenied,
                    recordingRequested,
                )
            }
        }
        // The purpose of the screen recording, before the system's own consent.
        if (recordingRequested.value) {
            AlertDialog(
                onDismissRequest = {
                    recordingRequested.value = false
                    viewModel.logScreenRecordingPermissionResult(false)
                },
                title = { Text(stringResource(R.string.permission_purpose_feedback_screen_recording_title)) },
                text = { Text(stringResource(R.string.permission_purpose_feedback_screen_recording_message)) },
                confirmButton = {
                    TextButton(onClick = {
                        recordingRequested.value = false
                        viewModel.logScreenRecordingPermissionResult(true)
                        val projection = context.getSystemService(MediaProjectionManager::class.java)
                        if (projection != null) captureConsent.launch(projection.createScreenCaptureIntent())
                    }) { Text(stringResource(R.string.permission_purpose_allow)) }
                },
                dismissButton = {
                    TextButton(onClick = {
                        recordingRequested.value = false
                        viewModel.logScreenRecordingPermissionResult(false)
                    }) { Text(stringResource(R.string.permission_purpose_deny)) }
                },
            )
        }
    }
}
