package app.feedback2

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import screenshot.detect.ScreenshotResult

/**
 * The feedback screen: [FeedbackForm] over FeedbackViewModel. The form starts from [launchContext]
 * (where it was opened from, and the session it is about) with [screenshots] attached; the form's screenshot
 * control attaches the image MediaStore added around the tap (FeedbackViewModel.attachScreenshot); send runs the
 * view model's submit (SubmitFeedbackAction kind 0: validate, then upload with the attachments).
 * Back goes through [onBack]; [modifier] is laid on the form's frame.
 */
@Composable
fun FeedbackScreen(
    onBack: () -> Any?,
    launchContext: FeedbackLaunchContext = FeedbackLaunchContext(),
    screenshots: List<Uri> = emptyList(),
    modifier: Modifier = Modifier,
) {
    val viewModel: FeedbackViewModel = hiltViewModel()
    val context = LocalContext.current
    LaunchedEffect(viewModel, launchContext, screenshots) {
        viewModel.applyLaunchContext(launchContext, screenshots)
    }
    val state by viewModel.stateFlow.collectAsState()
    val submit = remember(viewModel, context) { SubmitFeedbackAction(viewModel, context, 0) }
    val changeContactEmail = remember(viewModel) { app.bridge.Function1Adapter(viewModel, 23) }
    FeedbackForm(
        state,
        onBack = { onBack() },
        onDescriptionChange = viewModel::updateDescription,
        onSubmit = { submit.invoke() },
        modifier = modifier,
        // The latest screenshot: the one image MediaStore added around this request (RecentImageAttacher).
        onAttachScreenshot = { System.currentTimeMillis().let { viewModel.attachScreenshot(ScreenshotResult(it, it)) } },
        onContactEmailChange = { changeContactEmail(it) },
    )
}
