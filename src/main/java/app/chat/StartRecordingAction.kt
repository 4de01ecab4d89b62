/*
 * Routes a composer send. While a voice controller is busy, the send is wrapped in a
 * PendingSendAction and parked on the controller; otherwise it runs at once through the composer
 * host state. The class is a plain () -> Unit, so it can be passed anywhere a click callback is
 * expected. It captures, at construction, every value the deferred send will need.
 */
package app.chat
import app.benefits.CreditGrantController
import app.cache2.AttachmentStorage
import app.chat.NewTaskEntryIntent as ActivitySelection

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Fields go to PendingSendAction positionally in declaration order, leaving out playbackController
 * and composerHostState. Many fields share a type (String, MutableState, Function1), so reordering
 * either list still compiles but mixes up the values.
 */
private class StartRecordingAction(
    val playbackController: VoiceRecordingController?,
    val composerHostState: ConversationComposerHostState,
    val description: List<Any>,
    val defaultDescription: List<Any?>,
    val secrets: SessionHolder,
    val keepSessionOnInterrupt: Boolean,
    val repository: SessionController?,
    val bridge: NewTaskTarget?,
    val summary: EnvironmentViewModel,
    val activity: ActivitySelection?,
    val connecting: Boolean,
    val providerId: String?,
    val providerName: String?,
    val scheduleConfig: GitHubReposViewModel,
    val billing: ComposerDraft,
    val inputText: String,
    val value: String?,
    val canUploadFiles: String,
    val onMentionQuery: String,
    val scope: CoroutineScope,
    val selectedIndex: kotlin.jvm.internal.Ref.ObjectRef<*>,
    val thinkingLabel: String,
    val onThinkingClick: CreditGrantController,
    val recordingStartedAtMillis: MutableState<Long?>,
    val recordingSnapshot: MutableState<Any?>,
    val brushReferenceNanos: FocusManager,
    val onRecordingStatusText: SoftwareKeyboardController,
    val liveTranscript: MutableState<String?>,
    val connectionState: MutableState<String?>,
    val transcribingStatusText: MutableState<String?>,
    val confirmingStatusText: MutableState<String?>,
    val polishingStatusText: MutableState<String?>,
    val pendingTextInsert: String,
    val pendingSpinnerTitle: String,
    val onDraftChange: MutableState<List<Any>>,
    val currentDraft: List<Any>,
    val onEnvironmentChange: Function2<Any?, Any?, Any?>,
    val onStartProviderSetup: Function1<Any?, Any?>,
    val onSendAfterPolish: MutableState<Any?>,
    val onStopService: MutableState<Any?>,
    val onNewTaskTargetChange: Function1<Any?, Any?>,
    val onComposerNoticeChange: Function1<Any?, Any?>,
    val activity2: Context,
    val onCapabilityChange: Function1<Any?, Any?>,
    val attachmentStorage: AttachmentStorage,
    val onAutoSendAttachment: Function1<Any?, Any?>,
    val statusTitle: String,
    val statusDetail: String,
) : () -> Unit {
    override fun invoke() {
        val controller = playbackController
        val status = controller?.status
        // Deferral needs a controller with a non-null, non-Idle status. A null controller or a
        // null status falls through to an immediate send, the same as Idle.
        if (controller != null && status != null && status != VoiceInputState.Idle) {
            // Defer the send until the running voice input has finished.
            val pendingSend = PendingSendAction(
                description,
                defaultDescription,
                secrets,
                keepSessionOnInterrupt,
                repository,
                bridge,
                summary,
                activity,
                connecting,
                providerId,
                providerName,
                scheduleConfig,
                billing,
                inputText,
                value,
                canUploadFiles,
                onMentionQuery,
                scope,
                selectedIndex,
                thinkingLabel,
                onThinkingClick,
                recordingStartedAtMillis,
                recordingSnapshot,
                brushReferenceNanos,
                onRecordingStatusText,
                liveTranscript,
                connectionState,
                transcribingStatusText,
                confirmingStatusText,
                polishingStatusText,
                pendingTextInsert,
                pendingSpinnerTitle,
                onDraftChange,
                currentDraft,
                onEnvironmentChange,
                onStartProviderSetup,
                onSendAfterPolish,
                onStopService,
                onNewTaskTargetChange,
                onComposerNoticeChange,
                activity2,
                onCapabilityChange,
                attachmentStorage,
                onAutoSendAttachment,
                statusTitle,
                statusDetail,
            )
            // Status is read again here instead of reusing status, so the action is parked only if
            // the controller is still busy at this point. If it has turned Idle, this call sends
            // nothing.
            if (controller.status != VoiceInputState.Idle) {
                controller.confirmation = pendingSend
                // Only the Recording state is released here; in any other busy state the
                // controller keeps running with the action parked.
                if (controller.status == VoiceInputState.Recording) {
                    controller.release()
                }
            }
        } else {
            // Immediate path: the composer host state runs the send-after-polish step directly.
            composerHostState.onSendAfterPolish()
        }
    }
}
