package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.ui.AppTheme
import voicedraft.rememberVoiceDraft
import voiceui.rememberVoiceSessionUi

@JvmField
val defaultPadding: Float = 0f

@JvmField
val defaultHeight: Float = 0f

@JvmField
val knownKeys: Set<Any> = emptySet()

@Composable
fun renderSheet(
    hostState: ConversationComposerHostState,
    input: ConversationComposerInput,
    actions: ConversationComposerActions,
    modifier: Modifier = Modifier,
    voiceOverlay: Any?,
    isVoiceActive: Boolean,
    isPreviewing: Boolean?,
    padding: Float = defaultPadding,
    style: ConversationComposerStyle,
    layoutMode: PlusActionsLayout,
    sourceState: ComposerGitHubSourceState? = null,
    voiceState: ConversationComposerVoice,
    contentSlot: @Composable ColumnScope.(ComposerHeaderState) -> Unit,
) {
    val isLoading = hostState.isLoading
    val onOutsideClick = style.onOutsideClick
    var text = input.text
    val onTextChange = actions.onTextChange
    val attachments = input.attachments
    val contextNotes = input.contextNotes
    val canSend = input.canSend
    val isBusy = isLoading || hostState.isSending
    val showSuggestions = input.showSuggestions && (!isBusy || input.keepSuggestionsWhileBusy)
    val isEditing = input.isEditing
    val onSend = actions.onSend
    val placeholder = input.placeholder
    val hint = input.hint
    val isVoiceEnabled = input.isVoiceEnabled
    val isRecording = input.isRecording
    val onAttachClick = actions.onAttachClick
    val onCameraClick = actions.onCameraClick
    val onStop = actions.onStop
    val onHeightChanged = actions.onHeightChanged
    val onComposerResize = actions.onComposerResize
    val onRemoveAttachment = actions.onRemoveAttachment
    val menu = actions.menu
    val showPlusButton = input.showPlusButton
    val showModelPicker = input.showModelPicker
    val showSendButton = input.showSendButton
    val isCompact = input.isCompact
    val cornerRadius = style.cornerRadius
    val horizontalPadding = style.horizontalPadding
    val verticalPadding = style.verticalPadding
    val minHeight = style.minHeight
    val maxHeight = style.maxHeight
    val iconSize = style.iconSize
    val spacing = style.spacing
    val borderWidth = style.borderWidth
    val elevation = style.elevation
    val shadowElevation = style.shadowElevation
    val contentPadding = style.contentPadding
    val textSize = style.textSize
    val maxTextHeight = style.maxTextHeight
    val controller = voiceState.controller
    val isVoiceSupported = voiceState.isSupported
    val isTranscribing = voiceState.isTranscribing
    val initialDraft = voiceState.draft
    val autoSend = voiceState.autoSend
    val showTranscript = voiceState.showTranscript
    val onSpeak = voiceState.onSpeak
    val onVoiceStart = voiceState.onStart
    val onVoiceStop = voiceState.onStop
    val onVoiceCancel = voiceState.onCancel

    val onDraftReset: () -> Unit = { controller?.clearDraft() }
    val (draft, attachArgs) = rememberVoiceDraft(initialDraft, onDraftReset)

    val conversationFlow = controller?.conversationState
    val conversationStateHolder = if (conversationFlow == null) null else conversationFlow.collectAsState()
    val voiceConversation = conversationStateHolder?.value
    val session = controller?.session
    // With no conversation state yet, the session counts as idle.
    val isIdle = voiceConversation == null || voiceConversation.isMuted || voiceConversation.isAudioEnabled
    val isConnected = controller != null && controller.isConnected()
    val onTranscript: (String, Boolean) -> Unit = { transcript, isFinal ->
        controller?.onTranscript(transcript, isFinal)
    }
    val sessionUi = rememberVoiceSessionUi(session, draft, isIdle, isConnected, onTranscript)

    // Keyed on isTranscribing, so the transcript collapses whenever transcription starts or stops.
    val isTranscriptExpanded = remember(isTranscribing) { mutableStateOf(false) }
    if (isTranscribing) {
        // During transcription the field shows the live voice draft instead of the typed input
        // text.
        text = draft.currentText()
    }
    val density = LocalDensity.current
    // The composer floats over its anchor only while not transcribing.
    val isFloating = hostState.anchor != null && LocalComposerAnchor.current != null && !isTranscribing
    val ime = WindowInsets.ime
    val navigationBars = WindowInsets.navigationBars
    // Space reserved below the composer for the keyboard or the navigation bar.
    val height: () -> Int = {
        val bottomInset = if (isFloating) 0 else maxOf(ime.getBottom(density), navigationBars.getBottom(density))
        val extra = if (isPreviewing == true) 0 else with(density) { padding.dp.roundToPx() }
        bottomInset + extra
    }
    val isExpandedState = remember { mutableStateOf(false) }
    val composerHeight = remember { mutableStateOf(0) }
    val contentHeight = remember { mutableStateOf(0) }
    val sizeModifier = if (isFloating) {
        Modifier.onGloballyPositioned { coordinates ->
            if (!isExpandedState.value) {
                onComposerResize(with(density) { coordinates.size.height.toDp() })
            }
        }
    } else {
        // Outside floating mode the measured height also feeds composerHeight, which drives the
        // onHeightChanged total. In floating mode only onComposerResize is told.
        Modifier.onSizeChanged { size ->
            composerHeight.value = size.height
            if (!isExpandedState.value) {
                onComposerResize(with(density) { size.height.toDp() })
            }
        }
    }
    // The effect is keyed on Unit and never restarts, so it reads the latest callback through this
    // holder instead of the one captured on first composition.
    val currentOnHeightChanged = rememberUpdatedState(onHeightChanged)
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when the sum changes, so onHeightChanged sees each distinct
        // total once. Measuring the composer and its content separately still yields one combined
        // height.
        snapshotFlow { composerHeight.value + contentHeight.value }
            .collect { currentOnHeightChanged.value(it) }
    }
    if (hostState.popup != null) {
        ComposerPopup(
            onDismissRequest = { if (height() > 0) isExpandedState.value = false },
            content = { hostState.popup?.invoke() },
        )
    }
    LaunchedEffect(isVoiceActive) {
        onVoiceActiveChanged(isVoiceActive)
    }

    // With voice active, the size modifier wraps the whole sheet, including the header slot.
    // Otherwise it wraps only the inner column below the header.
    Column(
        modifier = (if (isVoiceActive) modifier.then(sizeModifier) else modifier)
            .graphicsLayer { alpha = hostState.contentAlpha },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().then(
                if (isVoiceActive) {
                    // Only a floating composer may take the anchor's background; any other
                    // composer uses the theme colour.
                    val backgroundColor = if (isFloating) {
                        LocalComposerBackground.current ?: AppTheme.colors.composerBackground
                    } else {
                        AppTheme.colors.composerBackground
                    }
                    Modifier.background(backgroundColor, RectangleShape)
                } else {
                    Modifier
                },
            ),
        ) {
            val header = ComposerHeaderState(hostState.header)
            // The header slot and the bottom spacer are both left out while expanded, so the body
            // can take the full space.
            if (!isExpandedState.value) {
                contentSlot(header)
            }
            Column(modifier = if (isVoiceActive) Modifier else sizeModifier) {
                if (isLoading && !isTranscribing) {
                    ComposerLoadingBar()
                }
                val body: @Composable () -> Unit = {
                    ComposerSheetBody(
                        hostState, isTranscribing, draft, isEditing, canSend, voiceConversation, showSuggestions,
                        isBusy, style, showPlusButton, showModelPicker, controller, isVoiceEnabled, isRecording,
                        input, text, hint, placeholder, showSendButton, isCompact, voiceOverlay, attachments,
                        contextNotes, sessionUi, isVoiceSupported, autoSend, showTranscript, onAttachClick,
                        onVoiceStart, onVoiceStop, onVoiceCancel, isTranscriptExpanded, onTextChange,
                        onRemoveAttachment, onSpeak, onSend, onCameraClick, onStop, null, isFloating, menu,
                        cornerRadius, horizontalPadding, verticalPadding, minHeight, maxHeight, iconSize, spacing,
                        false, borderWidth, elevation, shadowElevation, contentPadding, textSize, maxTextHeight,
                        isExpandedState, contentHeight, attachArgs, layoutMode, sourceState,
                    )
                }
                Box(
                    modifier = if (!isExpandedState.value && onOutsideClick != null) {
                        Modifier.dismissOnOutsideTap(onOutsideClick)
                    } else {
                        Modifier
                    },
                ) {
                    body()
                }
                if (!isExpandedState.value) {
                    Spacer(
                        Modifier.layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            // The spacer reports height() as its own height whatever the
                            // constraints allow, so the reserved space always equals the inset
                            // plus padding. For example, a 48 px keyboard inset plus 16 px padding
                            // reserves 64 px.
                            layout(placeable.width, height()) { placeable.place(0, 0) }
                        },
                    )
                }
            }
        }
    }
}
