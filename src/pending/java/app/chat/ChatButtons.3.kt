package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.modes.ModeParser
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.chat.SendState as SendButtonState

object ChatButtons {

    @Composable
    internal fun ComposerBar(
        composerState: SessionComposerState,
        actions: SessionComposerActions,
        style: ComposerStyle,
        automation: ComposerAutomation,
        footerState: ComposerFooterState,
        footerActions: ComposerFooterActions,
        modifier: Modifier,
    ) {
        val options = composerState.options
        val input = composerState.input
        val attachments = composerState.attachments
        val voice = composerState.voice
        val voiceActions = actions.voiceActions
        val attachmentActions = actions.attachmentActions
        val model = options.model
        val permissionMode = options.permissionMode
        val session = voice.session
        val expandProgress = footerState.expandProgress
        val micAnchors = footerState.micAnchors
        // The mode icon is only shown while the footer is (partly) expanded and a mode is set.
        val showModeIcon = (footerState.expanded || expandProgress > 0.001f) &&
            !permissionMode.isNullOrBlank() && !voice.realtimeActive
        // Visible-but-not-interactive while the footer animates: expandProgress can be above zero
        // before `expanded` flips. In that window the mode row drops out of accessibility and does
        // not take clicks.
        val modeRowInteractive = footerState.expanded && expandProgress > 0.001f
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            // hasModel can be true while model is null, when loading has finished and a model is
            // available. Each place that uses it has to handle the null model separately.
            val hasModel = model != null || (!options.modelLoading && options.modelAvailable)
            val showModelLoading = !hasModel && options.modelLoading
            if (options.showAddButton) {
                Box(footerState.anchors.anchor("add")) {
                    // Adding is blocked while a request is active, sending, running or locked.
                    // During realtime it is only allowed when no attachment is present yet.
                    val addEnabled = actions.activeRequest == null &&
                        (!voice.realtimeActive || attachments.items.isEmpty()) &&
                        !input.isSending && !footerState.isLocked && !input.isRunning
                    // Without a picker the button gets no click handler rather than a no-op.
                    val onAdd: (() -> Unit)? = if (attachmentActions.onOpenPicker == null) null else {
                        { footerActions.onAdd() }
                    }
                    AddButton(addEnabled, style.buttonSize, style.compact, onAdd)
                }
            }
            if (showModeIcon) {
                if (options.showAddButton) {
                    Spacer(Modifier.width(style.spacing))
                }
                // showModeIcon already requires a non-blank permissionMode, so the empty fallback
                // only satisfies the type.
                val mode = permissionMode ?: ""
                // Agent modes use the first matching agent mode's icon. If nothing matches, they
                // fall back to the plain mode icon for the same string.
                val icon = if (options.useAgentModes) {
                    AgentModes.matching(ModeParser.parse(mode)).firstOrNull()
                        ?.let { ByteImageComposable.agentModeIcon(it) }
                        ?: ByteImageComposable.modeIcon(mode)
                } else {
                    ByteImageComposable.modeIcon(mode)
                }
                val modeLabel = if (options.useAgentModes) {
                    ByteImageComposable.agentModeLabel(mode)
                } else {
                    ByteImageComposable.modeLabel(mode)
                }
                val modeDescription = "${LocalizedStrings.text(2131886758)}: $modeLabel"
                Box(
                    ByteImageComposable.automationTag(
                        Modifier
                            .width(if (style.wideModeIcon) 32.dp else 20.dp)
                            .height(style.buttonSize)
                            .graphicsLayer { alpha = expandProgress }
                            .then(footerState.anchors.anchor("permission"))
                            .then(if (modeRowInteractive) Modifier else Modifier.clearAndSetSemantics { }),
                        "composer.modeRow",
                    )
                        .clickable(
                            enabled = modeRowInteractive && input.canChangeMode && footerState.controlsEnabled &&
                                (session == null || !session.isRecording()) && actions.onModeChange != null,
                            role = Role.Button,
                            onClick = footerActions.onModeClick,
                        )
                        .semantics(mergeDescendants = false) { contentDescription = modeDescription },
                    contentAlignment = Alignment.Center,
                ) {
                    // The alert glyph gets the alert color. Every other mode icon uses the
                    // secondary icon color.
                    drawGlyph(
                        icon,
                        AgentUiUtils.textUnit(20),
                        if (glyph == IconGlyph.AlertLine) ChatTheme.colors.alert else ChatTheme.colors.iconSecondary,
                    )
                }
            }
            // This uses the same expansion test as showModeIcon. While fully collapsed, a flexible
            // spacer pushes the voice and send controls to the end. Otherwise the weighted model
            // area takes that space.
            if (!footerState.expanded && !(expandProgress > 0.001f)) {
                Spacer(Modifier.weight(1f))
            } else {
                if (options.showAddButton || showModeIcon) {
                    Spacer(Modifier.width(style.spacing))
                }
                Box(
                    Modifier.weight(1f).graphicsLayer { alpha = expandProgress },
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    // During realtime the model chip is hidden from this area unless expanded,
                    // because the collapsed realtime row shows its own model button.
                    if (hasModel && (!voice.realtimeActive || footerState.expanded)) {
                        // The model is null when hasModel was true only because a model is
                        // available. The chip then shows the generic localized label.
                        val modelLabel = model?.let { ByteImageComposable.modelLabel(it) }
                            ?: LocalizedStrings.text(2131886689)
                        // Enabled state and click handler are computed separately. The handler
                        // also requires onSelectModel, so the chip can look enabled yet have no
                        // handler.
                        val modelEnabled = options.modelAvailable && footerState.controlsEnabled && footerState.expanded
                        val onModelClick = if (footerState.controlsEnabled && footerState.expanded &&
                            actions.onSelectModel != null && options.modelAvailable
                        ) {
                            footerActions.onModelClick
                        } else {
                            null
                        }
                        ModelChip(
                            ByteImageComposable.automationTag(footerState.anchors.anchor("model"), automation.modelAutomationId),
                            modelLabel,
                            onModelClick,
                            modelEnabled,
                        )
                    } else if (showModelLoading && (!voice.realtimeActive || footerState.expanded)) {
                        val loadingLabel = LocalizedStrings.text(2131886689)
                        Box(
                            ByteImageComposable.automationTag(
                                Modifier
                                    .height(32.dp)
                                    .padding(horizontal = 4.dp)
                                    .then(footerState.anchors.anchor("model")),
                                automation.modelAutomationId,
                            )
                                .clickable(
                                    enabled = options.modelAvailable && footerState.controlsEnabled &&
                                        footerState.expanded && actions.onSelectModel != null,
                                    role = Role.Button,
                                    onClick = footerActions.onModelClick,
                                )
                                .semantics { contentDescription = loadingLabel },
                            contentAlignment = Alignment.Center,
                        ) {
                            ModelPlaceholder(null)
                        }
                    }
                }
                Spacer(Modifier.width(style.spacing))
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(ActionSpacing - (2 * expandProgress).dp),
                modifier = footerState.anchors.anchor("voice-and-send"),
            ) {
                // While a realtime session runs collapsed, the model moves next to the voice controls.
                if (voice.realtimeActive && !footerState.expanded) {
                    if (hasModel) {
                        // When hasModel is true but model is null, the collapsed realtime layout
                        // shows no model control at all.
                        if (model != null) {
                            CompactModelButton(
                                model,
                                ByteImageComposable.modelLabel(model),
                                options.modelAvailable && footerState.controlsEnabled,
                                style.buttonSize,
                                automation.modelAutomationId,
                                footerActions.onModelClick,
                            )
                        }
                    } else if (showModelLoading) {
                        CompactModelPlaceholder(
                            style.buttonSize,
                            ByteImageComposable.automationTag(Modifier, automation.modelAutomationId),
                        )
                    }
                }
                if (voice.realtimeActive) {
                    RealtimeMuteButton(
                        voice.muted,
                        style.buttonSize,
                        style.compact,
                        automation.realtimeVoiceMuteAutomationId,
                        voiceActions.onToggleMute ?: {},
                    )
                } else if (voiceActions.onStartVoice == null && voice.inputState == VoiceInputState.Idle) {
                    // No voice input available: no mic button.
                } else {
                    Box(
                        VoiceGestures.holdToRecord(
                            Modifier.onGloballyPositioned { micAnchors.onPositioned(it) },
                            footerState.holdToTalk,
                            { },
                            micAnchors::onDrag,
                            footerActions.onHoldStart,
                            footerActions.onHoldEnd,
                            { _, _ -> session == null || !session.isRecording() },
                            voiceActions.onPressStart,
                            voiceActions.onPressEnd,
                            actions.recordingConfig().lockEnabled,
                        ),
                    ) {
                        MicButton(
                            voice.inputState,
                            !input.isSending && !input.isRunning,
                            style.buttonSize,
                            style.compact,
                            footerActions.onHoldStart,
                            voiceActions.onMicClick ?: {},
                        )
                    }
                }
                // The realtime entry appears only when realtime is available and a start handler
                // exists.
                val showRealtimeEntry = voice.realtimeAvailable && voiceActions.onStartRealtime != null
                val showSend = footerState.isStopAvailable || input.isRunning || input.isSending
                // During realtime, text can be sent when there is voice text or exactly one
                // attachment. Zero or several attachments end the session instead.
                val canSendRealtimeText = footerState.hasVoiceText || attachments.items.size == 1
                // Order matters. Every realtime case is resolved before the normal cases, so a
                // running or stoppable request shows the send/stop button even during realtime.
                // Typed text always beats the realtime entry button.
                val trailingAction = when {
                    voice.realtimeActive && showSend -> VoiceInputAction.SEND_BUTTON
                    voice.realtimeActive && canSendRealtimeText -> VoiceInputAction.SEND_REALTIME_VOICE_TEXT
                    voice.realtimeActive -> VoiceInputAction.END_REALTIME_VOICE
                    showSend -> VoiceInputAction.SEND_BUTTON
                    footerState.hasText -> VoiceInputAction.SEND_BUTTON
                    showRealtimeEntry -> VoiceInputAction.REALTIME_VOICE_ENTRY
                    else -> VoiceInputAction.SEND_BUTTON
                }
                when (trailingAction) {
                    VoiceInputAction.SEND_REALTIME_VOICE_TEXT -> {
                        // The button reads READY only once the transcript is complete. Otherwise
                        // it stays IDLE but is still shown.
                        val state = if (voice.transcriptReady) SendButtonState.READY else SendButtonState.IDLE
                        SendRealtimeTextButton(
                            state,
                            actions.onSend,
                            {},
                            style.buttonSize,
                            footerState.sendScale,
                            colors = style.sendColors,
                            stopColors = style.stopColors,
                        )
                    }
                    VoiceInputAction.END_REALTIME_VOICE -> {
                        EndRealtimeVoiceButton(
                            style.buttonSize,
                            automation.realtimeVoiceEndAutomationId,
                            voiceActions.onEndRealtime ?: {},
                        )
                    }
                    VoiceInputAction.REALTIME_VOICE_ENTRY -> {
                        // Entry is enabled when input is ready or realtime is supported, so either
                        // condition alone is enough.
                        val entryEnabled = input.isReady || composerState.capabilities().realtimeSupported
                        val highlight = style.highlightRealtime()
                        val brush = style.realtimeBrush
                        val beforeRealtime = actions.onBeforeRealtime
                        val startRealtime = voiceActions.onStartRealtime
                        RealtimeVoiceEntryButton(
                            style.buttonSize,
                            entryEnabled,
                            automation.realtimeVoiceEntryAutomationId,
                            {
                                // The pre-realtime hook runs before the session starts. Either
                                // handler may be absent and is then skipped.
                                beforeRealtime?.invoke()
                                startRealtime?.invoke()
                            },
                            highlight,
                            brush,
                        )
                    }
                    VoiceInputAction.SEND_BUTTON -> {
                        // Quick send needs text. Attachments alone do not enable this button, and
                        // uploads in progress disable it.
                        val sendEnabled = composerState.capabilities().quickSendEnabled && input.isReady &&
                            footerState.hasText && !attachments.isUploading
                        // The visual state is computed separately from sendEnabled. Stop, queued
                        // and locked states can show even when sending is disabled.
                        val state = sendButtonState(
                            input.isReady,
                            footerState.isStopAvailable,
                            input.isSending,
                            input.isRunning,
                            footerState.hasText,
                            actions.onStop != null,
                            footerState.isLocked,
                            footerState.isQueued,
                            attachments.isUploading,
                            composerState.capabilities().realtimeSupported,
                        )
                        SendButton(
                            sendEnabled,
                            state,
                            actions.onSend,
                            actions.onStop ?: {},
                            style.buttonSize,
                            footerState.sendScale,
                            style.sendColors,
                            style.stopColors,
                        )
                    }
                }
            }
        }
    }
}
