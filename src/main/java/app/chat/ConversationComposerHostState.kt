/*
 * Gathers into one immutable value everything a conversation composer host reads: voice and
 * hold-to-talk state, plus-sheet navigation, model and mode choices, attachment status, image
 * preview and the send lock. Data comes in as plain values and goes out through the function-typed
 * fields, which report each user action back to whoever built the instance; the class itself runs
 * no logic. Three fields, ownsIme, isAttachmentProcessing and isAttachmentBlocking, are functions
 * returning Boolean, so a reader gets their answer at the moment it asks rather than at the moment
 * the state was built. preparedAttachmentSnapshot likewise computes its result from the image and
 * file drafts passed to it on each call, and may return null.
 */
package app.chat

import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue
import app.model.AvailableModel
import app.model.ConversationMode
import app.ui.ImagePreviewState

/**
 * Seven fields have defaults: the keyboard is restored after voice input and the input host counts
 * as active unless told otherwise, while both focus-restore flags start off and the selection
 * request, editing state and voice polish command start null. Because these defaults sit between
 * required fields, a caller who omits any of them must pass the later arguments by name. Only four
 * callbacks accept null: onStartVoiceInput, onStopVoiceInput, onTextFieldValueChange and
 * onVoicePolishCommandConsumed. The generated equals compares the function fields too, and a
 * freshly created lambda is not equal to an earlier one, so two instances rebuilt with new lambdas
 * never compare equal.
 */
internal data class ConversationComposerHostState(
    val voiceInputState: VoiceInputState,
    val voiceInputLevel: Float,
    val restoreKeyboardAfterVoiceInput: Boolean = true,
    val restoreOnlyPriorInputFocusAfterSheet: Boolean = false,
    val inputSelectionRequest: ComposerInputSelectionRequest? = null,
    val editingState: TextFieldStateHolder? = null,
    val isInputHostActive: Boolean = true,
    val ownsIme: () -> Boolean,
    val restorePriorFocusAfterHostInterruption: Boolean = false,
    val bloomAudio: AudioFeatures?,
    val onStartVoiceInput: (() -> Unit)?,
    val onStopVoiceInput: (() -> Unit)?,
    val onCancelVoiceInput: () -> Unit,
    val openPlusActionsSheet: () -> Unit,
    val closePlusSheet: () -> Unit,
    val closePlusSheetWithoutKeyboardRestore: () -> Unit,
    val closePlusSheetAfterOptionSelection: () -> Unit,
    val onPreviewImageDraft: (ConversationImageDraft) -> Unit,
    val onRemoveImageDraft: (ConversationImageDraft) -> Unit,
    val onRemoveFileDraft: (ConversationFileDraft) -> Unit,
    val plusSheetDestination: PlusSheetDestination?,
    val renderedPlusSheetDestination: PlusSheetDestination,
    val plusSheetParentDestination: PlusSheetDestination?,
    val plusSheetKeyboardRestoreSuppressionKey: Int,
    val plusSheetKeyboardRestoreRequestKey: Int,
    val onSelectModel: (AvailableModel) -> Unit,
    val onSelectPermissionMode: (String) -> Unit,
    val onSelectIdeSessionMode: (ConversationMode) -> Unit,
    val onSetIdeSpecModeEnabled: (Boolean) -> Unit,
    val onSetPlanModeEnabled: (Boolean) -> Unit,
    val onPickCamera: () -> Unit,
    val embeddedCameraAttemptID: Int?,
    val hasPendingAttachmentFlow: Boolean,
    val onEmbeddedCameraCaptured: (Uri) -> Unit,
    val onEmbeddedCameraCaptureFailed: (Throwable?) -> Unit,
    val onEmbeddedCameraUnavailable: (String?) -> Unit,
    val onCloseEmbeddedCamera: () -> Unit,
    val onPickPhoto: () -> Unit,
    val onOpenFilesSheet: () -> Unit,
    val onOpenPlusActionsSheet: () -> Unit,
    val onOpenModeFromPlusActionsSheet: () -> Unit,
    val onOpenPermissionModeSheet: () -> Unit,
    val onOpenGitHubSourceSheet: () -> Unit,
    val onOpenModelSheet: () -> Unit,
    val selectedModel: AvailableModel?,
    val selectedPermissionMode: String,
    val showModelLoadingSkeleton: Boolean,
    val showModeLoadingSkeleton: Boolean,
    val isCloudSandboxEnvironment: Boolean,
    val showsPermissionModeControls: Boolean,
    val isModelSelectionEnabled: Boolean,
    val areOptionSelectionsEnabled: Boolean,
    val supportsFileAttachments: Boolean,
    val isAttachmentProcessing: () -> Boolean,
    val isAttachmentBlocking: () -> Boolean,
    val attachmentPreparationState: ConversationAttachmentPreparationState,
    val onRetryFileDraft: (ConversationFileDraft) -> Unit,
    val allowsDeferredFileSend: Boolean,
    val preparedAttachmentSnapshot: (List<ConversationImageDraft>, List<ConversationFileDraft>) -> PreparedAttachmentSnapshot?,
    val availableIdeSessionModes: List<ConversationMode>,
    val selectedIdeSessionMode: ConversationMode?,
    val isIdeSpecEnabled: Boolean,
    val isIdeSpecToggleAvailable: Boolean,
    val isAlnevioComposer: Boolean,
    val isIdeComposer: Boolean,
    val supportsPlanMode: Boolean,
    val planMode: Boolean,
    val previewImageState: ImagePreviewState?,
    val onDismissPreviewImage: () -> Unit,
    val onComposerInputFocused: () -> Unit,
    val onLeaveConversationPage: () -> Unit,
    val onTextFieldValueChange: ((TextFieldValue) -> Unit)?,
    // Always null in this state.
    val voicePolishCommand: String? = null,
    val onVoicePolishCommandConsumed: (() -> Unit)?,
    val voiceCursorPosition: Int?,
    val voicePreviewText: String?,
    val onSendAfterPolish: () -> Unit,
    val availableModels: List<AvailableModel>,
    val isModelUnavailable: Boolean,
    val isModelSwitchPending: Boolean,
    val holdToTalkSession: RecordingStateMachine,
    val onStartHoldToTalk: () -> Boolean,
    val onReleaseHoldToTalk: () -> Unit,
    val onCancelHoldToTalk: () -> Unit,
    /** Held while the host's send awaits its answer: a queued send is then revoked (PendingFileSend). */
    val sendLock: SendLock,
)
