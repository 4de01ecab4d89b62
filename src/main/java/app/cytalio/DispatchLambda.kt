/*
 * Casts three untyped captured values to the types that its tag expects, then runs one branch when
 * invoked as a zero-argument callback. Depending on the tag, it does one of these: records an
 * exchange lookup failure on the view model, cancels voice input and resets the composer, starts
 * the camera permission request, picks a composer height in Dp, opens session details with an
 * audit log line, or forwards a panel action. A tag with no branch does nothing and returns Unit.
 * The captures must match the casts of the chosen branch, or invoke throws ClassCastException.
 */
package app.cytalio

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewModelScope
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotProfile
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotSchedule
import app.feedback.UnexpectedStatusException
import app.chat.ComposerVoiceInputController
import app.chat.ConversationComposerHostState
import app.chat.DeleteTaskCoroutine
import app.chat.PinnedUpdateJob
import app.chat.SessionController
import app.chat.resetComposer
import app.chat.ToolUseSheetSelection
import app.chat.VoiceInputState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.ui.ForwardingCallback
import app.voice4.VoiceSessionInput
import app.audit.AuditContextSnapshot
import app.audit.AuditLog
import app.model.ConversationThread
import app.model.Listing
import app.model.MergedTools
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusManager

/** Callback whose behaviour is selected by [tag]; the captured values are typed per branch. */
class DispatchLambda : () -> Any {
    /**
     * Fixed at construction and read only by invoke to choose the branch.
     */
    val tag: Int
    /**
     * Captures with no fixed type: each branch casts them differently, so their meaning changes
     * with tag.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(first: Any?, second: QbotConversationViewModel, third: Any?, tag: Int) {
        this.tag = tag
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Stores its first argument in second and its second argument in first, so callers pass the
     * pair in the opposite order to the fields.
     */
    constructor(first: Any?, second: Any?, third: Any?, tag: Int) {
        this.tag = tag
        this.second = first
        this.first = second
        this.third = third
    }

    /**
     * Returns Unit for every tag except 22, which returns a Dp.
     */
    override operator fun invoke(): Any {
        when (tag) {
            4 -> {
                val event = first as Exception
                val vm = second as QbotConversationViewModel
                val payload = third as QbotExchangeDestination
                // Only an UnexpectedStatusException carries a status code; any other exception
                // leaves code null and takes the unavailable path.
                val js = event as? UnexpectedStatusException
                val code = js?.code
                // Status 404 and 410 both mark the bot as deleted, and any other status or none
                // shows the error resource; for example, code 410 fails the first test, then
                // passes the inner one into the deleted branch.
                if (code == null || code != 404) {
                    if (code == null || code != 410) {
                        vm.errorState.value = 2131887405
                        AppLogger.log(
                            LogLevel.INFO,
                            "Alnevio.State",
                            "qbot_exchange event=target_unavailable",
                            null
                        )
                    } else {
                        vm.deletedExchangeId.value = payload.botId
                        AppLogger.log(
                            LogLevel.INFO,
                            "Alnevio.State",
                            "qbot_exchange event=target_deleted",
                            null
                        )
                    }
                } else {
                    vm.deletedExchangeId.value = payload.botId
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_exchange event=target_deleted", null)
                }
                return Unit
            }
            18 -> {
                val state = first as MutableState<*>
                val voice = second as SessionController
                val activeErrorCode = third as MutableState<Any?>
                // The controller is optional: with none active, only the composer reset and the
                // error clear run.
                val controller = state.value as ComposerVoiceInputController?
                if (controller != null) {
                    controller.cancel()
                }
                voice.resetComposer()
                // Cleared last, after the controller and the composer have been reset.
                activeErrorCode.value = null
                return Unit
            }
            19 -> {
                val action = third as MutableState<Any?>
                val background = first as MutableState<*>
                val errorCode = second as ActivityResultLauncher<Any?>
                // The attempt is read as a nullable Int, so an unset count prints as attempt=null.
                val message = "composer_camera_permission_request_launch attempt=" + (background.value as Int?)
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLogger.sink.write("Alnevio.App", message, null)
                // The flag is switched off before the launcher starts, so it is already false when
                // the permission request begins.
                action.value = false
                // Starts the system request for the CAMERA permission; its result comes back
                // through the callback registered with this launcher.
                errorCode.launch("android.permission.CAMERA")
                return Unit
            }
            22 -> {
                val keyboardVisible = second as String
                val composerTarget = first as MutableState<*>
                val height = third as MutableState<*>
                // The stored height is used only when the composer target equals the captured key,
                // otherwise a fixed 80; for example, target "a", key "a" and height 120 give
                // Dp(120), and any other target gives Dp(80).
                val next =
                    if (composerTarget.value as String? == keyboardVisible) {
                        (height.value as Number).toFloat()
                    } else {
                        80f
                    }
                return Dp(next)
            }
            26 -> {
                val tracker = second as FocusManager
                val thread = first as ConversationThread
                val selection = third as MutableState<Any?>
                // Focus is dropped before the selection changes to the thread's id.
                tracker.clearFocus()
                val threadId = thread.id
                selection.value = threadId
                val remoteEnvironmentName = thread.environmentName
                // Prefers the remote environment name, then the environment type's name, then
                // "unknown"; for example, no name and a type named LOCAL log
                // environment_type=LOCAL.
                val auditEnvironmentType =
                    remoteEnvironmentName
                        ?: thread.environmentType?.name
                        ?: "unknown"
                // Only presence flags reach the log, never the model or the timestamps themselves.
                val hasModelValue = !thread.model.isNullOrBlank()
                val hasCreatedAtValue = thread.createdAt != null
                val hasUpdatedAtValue = thread.updatedAt != null
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "session_details action=open result=shown environment_type=$auditEnvironmentType" +
                        " has_model=$hasModelValue has_created_at=$hasCreatedAtValue" +
                        " has_updated_at=$hasUpdatedAtValue",
                    null
                )
                return Unit
            }
            11 -> {
                val stateHolder = second as QbotPanelState
                val item = first as QbotItem
                // The action comes from the value of the indexed pair; its index is not used.
                val payload = third as IndexedValue<*>
                val action = payload.value as QbotAction
                stateHolder.onAction(item, action)
                return Unit
            }
        }
        return Unit
    }
}
