/*
 * Runs one of several small actions, chosen by the integer kind. Each kind reads up to five
 * untyped captured values and casts each one to the type that kind expects. One kind answers a
 * yes/no question from navigation, drawer, focus and artifact state. One marks a question draft as
 * submitted and republishes the drafts, and one starts a camera capture and undoes its bookkeeping
 * if the launch throws. Callers must put the values in the slot order each kind casts, or invoke
 * fails with a ClassCastException; any other kind throws IllegalStateException.
 */
package app.ui3

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.chat.ChatViewModel
import app.chat.ComposerVoiceInputController
import app.chat.ConversationVisualizationContext
import app.chat.Handlers
import app.chat.PendingCameraCapture
import app.chat.SessionController
import app.chat.createPendingCameraCapture
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.FeedbackApiError
import app.links.ExternalLinks
import app.model.AccessMode
import app.model.ArtifactLocalFile
import app.model.ContentKind
import app.model.ConversationVisualizationPresentation
import app.model.ArtifactAccessMode
import app.navigation.NavigationController
import app.cytalio.AnswerUpdate
import app.cytalio.AuthMode
import app.cytalio.BotNotFoundException
import app.cytalio.ErrorKind
import app.cytalio.ProfileCache
import app.cytalio.QbotBotListActions
import app.cytalio.QbotQuestionManager
import app.cytalio.QbotDraftSession
import app.cytalio.QbotDraftState
import app.cytalio.SubmitState
import app.cytalio.applyAnswerAction
import app.camera.tasks.QbotSupport
import app.cytalio.QbotRepository
import app.cytalio.QbotSetupState
import app.cytalio.SourceKey
import app.cytalio.SpringScroller
import app.cytalio.TimestampHolder
import app.session2.CommonUtils
import app.ui.NavigationDrawerState
import app.chat.ComposerDraft
import app.voice4.RealtimeVoiceSession
import app.voice6.VoiceResumeHandler
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotConnectorResponse
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotOption
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.alnevio.mobile.features.qbot.QbotQuestion
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density

/**
 * invoke returns Any, so the Boolean kind hands back a boxed value while the other kinds return
 * Unit. Nothing is checked when the object is built, only when invoke runs.
 */
class DispatchLambda(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val backStack = first as NavController
            val drawerBackStack = second as NavController
            // A null State counts as not focused, because null == true is false in the test below.
            val textInputIsFocused = third as State<Boolean>?
            val sidebarState = fourth as NavigationDrawerState
            val resolvedArtifactTarget = fifth as StateFlow<Any?>
            // A back stack with no current destination gives a null route, which never equals
            // "tasks", so the result is then false.
            val focusedRoutePath = backStack.currentDestination?.route
            val drawerRoutePath = drawerBackStack.currentDestination?.route
            // True only when all five hold: input not focused, main route "tasks", drawer route
            // "workspace-detail", sidebar closed and no resolved artifact target. For example, an
            // open sidebar alone makes it false.
            !(textInputIsFocused?.value == true || focusedRoutePath != "tasks" || drawerRoutePath != "workspace-detail" || sidebarState.isOpen() || resolvedArtifactTarget.value != null)
        }
        
        // Back from DispatchLambda_uncalled.kt, a question card's accepted submit (submitQuestion).
        4 -> {
            val draft = first as QbotDraftSession
            val botId = second as QbotItem
            val ownerId = third as QbotAction
            val request = fourth as QbotDraftState
            val loadErrorMessage = fifth as QbotQuestionManager
            // The value QbotSupport.applyAnswerAction returns for this item, action and draft
            // state becomes the questionOutcome of the new state.
            val qbotProxyUrl = QbotSupport.applyAnswerAction(botId, ownerId, request)
            val localBotId = qbotProxyUrl
            // Replaces avatar with a copy of the state passed in the fourth slot, not a re-read of
            // avatar, so the phase becomes Submitted on top of that snapshot.
            draft.avatar = request.copy(phase = SubmitState.Submitted, questionOutcome = localBotId)
            // Runs after the assignment, so the publish already sees the Submitted state.
            loadErrorMessage.publishDrafts()
            Unit
        }
        
        // Kind 22: the realtime voice camera capture's launch.
        22 -> {
            val captureTarget = first as ComposerDraft
            val context = second as Context
            val activeCaptureTarget = third as MutableState<ComposerDraft?>
            val pendingCapture = fourth as MutableState<PendingCameraCapture?>
            val cameraLauncher = fifth as ActivityResultLauncher<Uri>
            // Any exception while creating the capture is swallowed; with no capture nothing is
            // set, launched or logged.
            val capture = runCatching { createPendingCameraCapture(context) }.getOrNull()
            if (capture != null) {
                // Both states are set before launch, so they already hold the target and capture
                // while the launcher runs. They are cleared again below if the launch throws.
                activeCaptureTarget.value = captureTarget
                pendingCapture.value = capture
                val error = runCatching { cameraLauncher.launch(capture.uri) }.exceptionOrNull()
                if (error != null) {
                    activeCaptureTarget.value = null
                    pendingCapture.value = null
                    // The file made for this capture is removed on failure; the Boolean from
                    // delete is ignored.
                    capture.file.delete()
                    // Only the exception's simple class name is logged, for example
                    // "realtime_voice_camera_failed type=ActivityNotFoundException".
                    AppLogger.warnVoice("realtime_voice_camera_failed type=" + error.javaClass.simpleName, null)
                }
            }
            Unit
        }
        
        else -> throw IllegalStateException("DispatchLambda: no kind ${kind}") // the other kinds wait on classes no built file holds; they stand in DispatchLambda_uncalled.kt
    }
}
