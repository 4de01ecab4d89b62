/*
 * Draws a sheet anchored to the bottom of the screen with three attachment sources: photo library,
 * take photo and record screen. Each source is a FeedbackSourceOption with a test tag, a label and
 * a click callback. Each callback object is built inside remember, so it is rebuilt only when its
 * listed keys change. The photo-library choice uses DeferredFeedbackAction kind 0, which sets
 * imageUri to false, logs the choice and launches photoLauncher only when index is above zero.
 */
package app.feedback2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.session.CallbackTask as DeferredCallback
import app.diagnostics.LocalizedStrings as UiStrings
import app.designsystem.sheetBackgroundColor
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.navigationBarsPadding

@Composable
internal fun FeedbackSourceSheet(
    owner: FeedbackViewModel,
    index: Int,
    photoLauncher: ActivityResultLauncher<Any?>,
    selectedState: MutableState<*>,
    context: Context,
    cameraLauncher: ActivityResultLauncher<Any?>,
    draftText: String,
    contactText: String,
    imageUri: MutableState<Boolean>,
    attachmentState: MutableState<*>,
    recordingState: MutableState<*>,
) {
    // The full-size Box with BottomCenter alignment pushes the sheet column to the foot of the
    // screen.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Background comes before navigationBarsPadding and the 32 dp bottom padding, so the
        // rounded sheet colour also fills the inset and padding area below the options.
        Column(
            modifier = (Modifier
                    .fillMaxWidth()
                    .background(sheetBackgroundColor(), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .testTag("feedback.sourceSheet")).navigationBarsPadding().padding(bottom = 32.dp),
        ) {
            val photoLibraryLabel = UiStrings.text(2131887112)
            val onPhotoLibrary = remember(owner, index, photoLauncher) {
                // This argument order matches the constructor taking receiver, index, payload,
                // target and kind, which places owner, photoLauncher and imageUri where kind 0
                // casts them.
                DeferredFeedbackAction(owner, index, photoLauncher, imageUri, 0)
            }
            FeedbackSourceOption("feedback.sourcePhotoLibrary", photoLibraryLabel, onPhotoLibrary)

            val takePhotoLabel = UiStrings.text(2131887114)
            // draftText and contactText are keys, so every edit of either text rebuilds this
            // callback.
            val onTakePhoto = remember(owner, selectedState, context, cameraLauncher, draftText, contactText) {
                ActionDispatcher(0,
                    owner,
                    context,
                    imageUri,
                    selectedState,
                    cameraLauncher,
                    draftText,
                    contactText,
                    attachmentState,
                )
            }
            FeedbackSourceOption("feedback.sourceTakePhoto", takePhotoLabel, onTakePhoto)

            val recordScreenLabel = UiStrings.text(2131887113)
            val onRecordScreen = remember(owner, selectedState) {
                // Rebuilt only when owner or selectedState changes.
                DeferredCallback(owner, imageUri, selectedState, recordingState, 10)
            }
            FeedbackSourceOption("feedback.sourceRecordScreen", recordScreenLabel, onRecordScreen)
        }
    }
}
