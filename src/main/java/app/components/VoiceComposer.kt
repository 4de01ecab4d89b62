package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ComposerStyle
import app.model.AvailableModel
import app.ui.AppTheme
import app.ui.IconGlyph
import app.ui.drawGlyph

/** The space an active voice call keeps under the composer for its controls. */
val ComposerVoiceInset: Dp = 76.dp

/** The text row: the draft and what may be done with it. */
data class InputState(
    val text: String,
    val isEmpty: Boolean,
    val isVisible: Boolean,
    val canSend: Boolean,
    val isSending: Boolean,
    val isInteractive: Boolean,
    val isExpanded: Boolean,
    val voiceAvailable: Boolean,
    val isRecording: Boolean,
    val isEnabled: Boolean,
    val placeholder: String?,
    val autoFocus: Boolean,
    val errorText: String?,
    val isLocked: Boolean,
    val banner: String?,
    val disabledText: String?,
    val accessory: Any?,
)

/** The attachments shown above the text row. */
data class AttachmentBarState(val attachments: List<Any?>?, val isUploading: Boolean)

/** The attach menu: the draft's images and what may be attached. */
data class ModelMenuState(
    val isOpen: Boolean,
    val images: List<Any?>,
    val selectedImage: Any?,
    val canAttachImage: Boolean,
    val canAttachFile: Boolean,
    val title: String?,
    val subtitle: String?,
    val showCamera: Boolean,
    val showFiles: Boolean,
)

/** The model button: which model talks and whether it may be changed. */
data class ModelBarState(
    val enabled: Boolean,
    val model: AvailableModel?,
    val isMissing: Boolean,
    val isPickerOpen: Boolean,
    val isMenuOpen: Boolean,
    val isVoiceActive: Boolean,
    val isLoading: Boolean,
    val showBadge: Boolean,
    val label: String?,
    val compact: Boolean,
)

enum class VoiceButtonState { Idle, Recording, Processing, Error }

/** The voice controls: dictation state and level, and the voice call's state. */
data class VoiceBarState(
    val buttonState: VoiceButtonState,
    val level: Float,
    val waveform: List<Float>,
    val hint: String?,
    val canStart: Boolean,
    val isConnected: Boolean,
    val isMuted: Boolean,
    val isReady: Boolean,
)

data class ComposerState(
    val input: InputState,
    val attachments: AttachmentBarState,
    val menu: ModelMenuState,
    val modelBar: ModelBarState,
    val voiceBar: VoiceBarState,
)

/** What the voice controls do: dictation (toggle, start, stop, cancel, retry, send) and the call's. */
data class VoiceActions(
    val onToggle: () -> Unit,
    val onStartRecording: () -> Unit,
    val onStopRecording: () -> Unit,
    val onCancelRecording: () -> Unit,
    val onRetryRecording: () -> Unit,
    val onSendRecording: () -> Unit,
    val onLongPress: (() -> Unit)?,
    val onRelease: (() -> Unit)?,
    val onStartVoice: () -> Unit,
    val onResume: () -> Unit,
    val onToggleMute: () -> Unit,
)

data class AttachmentActions(
    val onAttach: () -> Unit,
    val onRemoveImage: (Any?) -> Unit,
    val onSelectImage: (Any?) -> Unit,
    val onRemoveFile: ((Any?) -> Unit)?,
    val onOpenAttachment: ((Any?) -> Unit)?,
)

data class ComposerCallbacks(
    val onTextChange: (String) -> Unit,
    val onSend: () -> Unit,
    val onOpenModelPicker: () -> Unit,
    val onFocus: (() -> Unit)?,
    val onBlur: (() -> Unit)?,
    val onExpand: (() -> Unit)?,
    val onCollapse: (() -> Unit)?,
    val onOpenTools: (() -> Unit)?,
    val onOpenSettings: (() -> Unit)?,
    val onPaste: (() -> Unit)?,
    val onMention: (() -> Unit)?,
    val onCancelSend: (() -> Unit)?,
    val onInterrupt: () -> Unit,
    val onCloseModelPicker: () -> Unit,
    val onClear: (() -> Unit)?,
    val onLevelChange: (Float) -> Unit,
    val voice: VoiceActions,
    val attachments: AttachmentActions,
    val onLongPressSend: (() -> Unit)?,
)

data class ComposerTestTags(
    val resumeBar: String,
    val composer: String,
    val modelButton: String,
    val resumeButton: String,
    val muteButton: String,
    val endButton: String,
)

/**
 * The voice screen's composer: the call bar while a call is connected (mute, end), else the resume
 * button when voice can start; then the text row with the model button, the draft, and send or
 * voice; the overlay (the attach menu) under it. The style's first inset is the top padding, its
 * fifth the bottom one, its outer bottom padding the row's least height.
 */
@Composable
fun ChatComposer(
    state: ComposerState,
    callbacks: ComposerCallbacks,
    style: ComposerStyle,
    tags: ComposerTestTags,
    overlay: @Composable () -> Unit,
) {
    val input = state.input
    if (!input.isVisible) return
    val voice = state.voiceBar
    Column(
        Modifier.fillMaxWidth()
            .padding(top = style.collapsedOuterHorizontalPadding, bottom = style.collapsedInputStartPadding)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (voice.isConnected) {
            Row(
                Modifier.fillMaxWidth().testTag(tags.resumeBar),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RoundGlyphButton(
                    if (voice.isMuted) IconGlyph.MicOffLine else IconGlyph.MicLine,
                    tags.muteButton,
                    callbacks.voice.onToggleMute,
                )
                RoundGlyphButton(IconGlyph.CloseLine, tags.endButton, callbacks.onInterrupt)
            }
        } else if (input.voiceAvailable && voice.canStart) {
            Row(
                Modifier.fillMaxWidth().testTag(tags.resumeBar),
                horizontalArrangement = Arrangement.Center,
            ) {
                // No live session yet: the button starts voice on this conversation.
                RoundGlyphButton(IconGlyph.VoiceAiLine, tags.resumeButton, callbacks.voice.onStartVoice)
            }
        }
        val enabled = input.isEnabled && input.isInteractive
        Row(
            Modifier.fillMaxWidth()
                .heightIn(min = style.outerBottomPadding)
                .clip(RoundedCornerShape(24.dp))
                .background(AppTheme.colors.surface)
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .testTag(tags.composer),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val modelBar = state.modelBar
            if (modelBar.model != null || modelBar.isMissing) {
                Text(
                    text = modelBar.model?.displayName ?: modelBar.label.orEmpty(),
                    color = if (modelBar.enabled) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.clip(RoundedCornerShape(8.dp))
                        .clickable(enabled = modelBar.enabled, onClick = callbacks.onOpenModelPicker)
                        .testTag(tags.modelButton),
                )
            }
            // The attach menu (the overlay below): a photo from the camera or the library.
            GlyphButton(IconGlyph.AddLine, enabled, callbacks.attachments.onAttach, tags.composer + ".attachButton")
            BasicTextField(
                value = input.text,
                onValueChange = callbacks.onTextChange,
                enabled = enabled,
                textStyle = TextStyle(color = AppTheme.colors.textPrimary, fontSize = 15.sp),
                cursorBrush = SolidColor(AppTheme.colors.accent),
                modifier = Modifier.weight(1f),
            )
            if (!input.isEmpty) {
                GlyphButton(IconGlyph.ArrowUpLine, input.canSend && !input.isSending, callbacks.onSend, tags.composer + ".sendButton")
            } else if (input.voiceAvailable) {
                val recording = voice.buttonState == VoiceButtonState.Recording
                GlyphButton(
                    if (recording) IconGlyph.StopCircleLine else IconGlyph.MicLine,
                    enabled,
                    callbacks.voice.onToggle,
                    tags.composer + ".voiceInputButton",
                )
            }
        }
        overlay()
    }
}

@Composable
private fun GlyphButton(glyph: IconGlyph, enabled: Boolean, onClick: () -> Unit, tag: String? = null) {
    Box(
        Modifier.size(32.dp).clip(CircleShape).clickable(enabled = enabled, onClick = onClick)
            .then(if (tag != null) Modifier.testTag(tag) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        drawGlyph(glyph, 20.sp, if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled)
    }
}

@Composable
private fun RoundGlyphButton(glyph: IconGlyph, tag: String, onClick: () -> Unit) {
    Box(
        Modifier.size(44.dp)
            .clip(CircleShape)
            .background(AppTheme.colors.fill, CircleShape)
            .clickable(onClick = onClick)
            .testTag(tag),
        contentAlignment = Alignment.Center,
    ) {
        drawGlyph(glyph, 22.sp, AppTheme.colors.textPrimary)
    }
}

enum class ComposerPlacement { Landing, Docked }

data class ComposerPanelState(
    val isExpanded: Boolean,
    val placement: ComposerPlacement,
    val isFocused: Boolean,
    val isKeyboardOpen: Boolean,
    val isGenerating: Boolean,
    val canSend: Boolean,
    val isUploading: Boolean,
    val showTools: Boolean,
    val showAttach: Boolean,
    val isLocked: Boolean,
    // The chat composer bar (ConversationContentLambda kind 1) hands its speech-to-text store here.
    val voice: app.chat.SpeechToTextStore?,
)

/** The expanded editor's actions: expand, collapse, clear and done (both collapse), tools, selections. */
data class ComposerPanelActions(
    val onExpand: () -> Unit,
    val onCollapse: () -> Unit,
    val onClear: () -> Unit,
    val onDone: () -> Unit,
    val onOpenTools: () -> Unit,
    val onOpenAttach: () -> Unit,
    val onSelectTool: (Any?) -> Unit,
    val onSelectAttachment: (Any?) -> Unit,
)

/** The expanded editor: shown while expanded, with collapse, clear and done. */
@Composable
fun ComposerPanel(state: ComposerPanelState, actions: ComposerPanelActions, modifier: Modifier?) {
    if (!state.isExpanded) return
    Row(
        (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GlyphButton(IconGlyph.CloseLine, true, actions.onCollapse)
        Box(Modifier.weight(1f))
        GlyphButton(IconGlyph.CloseCircleLine, !state.isLocked, actions.onClear)
        GlyphButton(IconGlyph.CheckLine, true, actions.onDone)
    }
}

enum class PickerMode { Model, Voice }

data class ModelPickerActions(
    val onDismiss: () -> Unit,
    val onOpenSettings: () -> Unit,
    val onOpenHelp: () -> Unit,
    val onRefresh: () -> Unit,
    val onShowAll: () -> Unit,
    val onBack: () -> Unit,
)

data class ModelPickerState(
    val models: List<AvailableModel>,
    val selected: AvailableModel?,
    val enabled: Boolean,
    val onSelect: (AvailableModel) -> Unit,
    val error: String?,
)

data class ModelPickerConfig(
    val voices: List<Any?>,
    val selectedVoice: String,
    val onSelectVoice: (Any?) -> Unit,
    val sections: List<Any?>,
    val footer: String?,
    val showVoices: Boolean,
    val showSections: Boolean,
    val onSelectSection: (Any?) -> Unit,
    val onToggle: (Any?) -> Unit,
    val compact: Boolean,
    val showPrices: Boolean,
    val showDescriptions: Boolean,
    val formatLabel: (AvailableModel) -> String,
)

/** The model picker sheet: one row per model, the selected one checked; a choice closes it. */
@Composable
fun ModelPickerHost(
    isExpanded: Boolean,
    mode: PickerMode,
    actions: ModelPickerActions,
    title: String?,
    state: ModelPickerState,
    dismissOnSelect: Boolean,
    config: ModelPickerConfig,
    fullHeight: Boolean,
) {
    if (!isExpanded) return
    app.design.AppBottomSheet(title ?: "", actions.onDismiss) {
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            for (model in state.models) {
                val selected = model.modelId == state.selected?.modelId
                Row(
                    Modifier.fillMaxWidth()
                        .clickable(enabled = state.enabled) {
                            state.onSelect(model)
                            if (dismissOnSelect) actions.onDismiss()
                        }
                        .padding(horizontal = 20.dp, vertical = 12.dp)
                        .testTag("modelPicker.$mode.${model.modelId}"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = config.formatLabel(model),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 15.sp,
                        modifier = Modifier.weight(1f),
                    )
                    if (selected) drawGlyph(IconGlyph.CheckLine, 18.sp, AppTheme.colors.accent)
                }
            }
        }
    }
}
