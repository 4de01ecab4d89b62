package app.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft

// ---- The composer host state as ChatScreenKt's renderSheet reads it ----
// Each read is built from the fields the built state classes already hold; the guesses are named in README.

/** The host's loading bar shows while an attachment is being prepared. */
internal val ConversationComposerHostState.isLoading: Boolean get() = isAttachmentProcessing()

/** The host counts as sending while an attachment flow (pick, capture, upload) is still pending. */
internal val ConversationComposerHostState.isSending: Boolean get() = hasPendingAttachmentFlow

/** The composer's popup (the plus sheet is drawn apart, so none here). */
internal val ConversationComposerHostState.popup: (@Composable () -> Unit)? get() = null

/** The composer dims while its input host is not active. */
internal val ConversationComposerHostState.contentAlpha: Float get() = if (isInputHostActive) 1f else 0.5f

/** A composer that is neither the app's own task composer nor the IDE composer. */
internal val ConversationComposerHostState.isExternalComposer: Boolean get() = !isAlnevioComposer && !isIdeComposer

internal val ConversationComposerInput.text: String get() = messageText

/** The drafts shown above the field: images, then files. */
internal val ConversationComposerInput.attachments: List<Any?> get() = imageDrafts + fileDrafts

/** No context notes are held by the input yet. */
internal val ConversationComposerInput.contextNotes: List<Any?> get() = emptyList()

internal val ConversationComposerInput.canSend: Boolean get() = isSendEnabled && !isSending

/** Suggestions are offered on an empty, enabled composer. */
internal val ConversationComposerInput.showSuggestions: Boolean
    get() = isComposerEnabled && messageText.isBlank() && imageDrafts.isEmpty() && fileDrafts.isEmpty()

/** A composer that queues messages keeps its suggestions while the worker is busy. */
internal val ConversationComposerInput.keepSuggestionsWhileBusy: Boolean get() = supportsQueue

internal val ConversationComposerInput.isEditing: Boolean get() = isQueueEditing

internal val ConversationComposerInput.placeholder: String?
    get() = if (isComposerEnabled) placeholderText else disabledPlaceholderText ?: placeholderText

internal val ConversationComposerInput.hint: String? get() = placeholderText

internal val ConversationComposerInput.isVoiceEnabled: Boolean get() = isTextInputEnabled

/** The input holds no recording; the host's voice state does. */
internal val ConversationComposerInput.isRecording: Boolean get() = false

internal val ConversationComposerInput.showPlusButton: Boolean get() = isComposerEnabled

internal val ConversationComposerInput.showModelPicker: Boolean get() = isComposerEnabled

/** The send button stays while a message can be sent or queued behind a busy worker. */
internal val ConversationComposerInput.showSendButton: Boolean get() = !isWorkerBusy || supportsQueue

/** An empty composer is drawn compact. */
internal val ConversationComposerInput.isCompact: Boolean
    get() = messageText.isEmpty() && imageDrafts.isEmpty() && fileDrafts.isEmpty()

internal val ConversationComposerActions.onAttachClick: () -> Unit get() = onInteractionRequest

internal val ConversationComposerActions.onCameraClick: () -> Unit get() = onInteractionRequest

internal val ConversationComposerActions.onStop: (() -> Unit)? get() = onInterrupt

/** The composer's measured height, handed on as its distance from the host's bottom. */
internal val ConversationComposerActions.onComposerResize: (Dp) -> Unit
    get() = { height -> onInputBottomDistanceFromHostBottomChanged(height.value) }

internal val ConversationComposerActions.menu: ComposerQueueEditingActions? get() = queueEdit

/** Outside taps do nothing unless a style says so. */
internal val ConversationComposerStyle.onOutsideClick: (() -> Unit)? get() = null

internal val ConversationComposerStyle.cornerRadius: Dp get() = composerExpandedCornerRadius

internal val ConversationComposerStyle.horizontalPadding: Dp get() = composerCollapsedOuterHorizontalPadding

internal val ConversationComposerStyle.verticalPadding: Dp get() = composerCollapsedInputVerticalPadding

internal val ConversationComposerStyle.minHeight: Dp get() = ChatButtons.CollapsedInputHeight

internal val ConversationComposerStyle.maxHeight: Dp get() = Dp.Unspecified

internal val ConversationComposerStyle.iconSize: Dp get() = composerActionButtonSize

internal val ConversationComposerStyle.spacing: Dp get() = composerFooterItemGap

internal val ConversationComposerStyle.borderWidth: Dp get() = 0.dp

internal val ConversationComposerStyle.elevation: Dp get() = 0.dp

internal val ConversationComposerStyle.shadowElevation: Dp get() = 0.dp

internal val ConversationComposerStyle.contentPadding: PaddingValues get() = composerFooterPadding

internal val ConversationComposerStyle.textSize: TextUnit get() = 16.sp

internal val ConversationComposerStyle.maxTextHeight: Dp get() = Dp.Unspecified

internal val ConversationComposerVoice.controller: RealtimeVoiceSession? get() = voiceViewModel

internal val ConversationComposerVoice.isSupported: Boolean get() = isRealtimeVoiceAvailable

internal val ConversationComposerVoice.isTranscribing: Boolean get() = isRealtimeVoiceActive

internal val ConversationComposerVoice.draft: VoiceDraft? get() = realtimeVoiceImageState

internal val ConversationComposerVoice.autoSend: Boolean get() = isRealtimeVoiceTextSendable

internal val ConversationComposerVoice.showTranscript: Boolean get() = isRealtimeVoiceActive

internal val ConversationComposerVoice.onSpeak: (() -> Unit)? get() = onToggleRealtimeVoiceMute

internal val ConversationComposerVoice.onStart: (() -> Unit)? get() = onStartRealtimeVoice

internal val ConversationComposerVoice.onStop: (() -> Unit)? get() = onEndRealtimeVoice

internal val ConversationComposerVoice.onCancel: (() -> Unit)? get() = onEndRealtimeVoice
