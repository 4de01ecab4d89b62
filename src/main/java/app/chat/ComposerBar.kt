/*
 * Lays out the chat composer's footer row from the session composer's option, input, attachment
 * and voice state and the footer's expansion state. From left to right it places an add button, a
 * permission-mode icon that fades with expansion, the model chip or its loading skeleton, and a
 * trailing group of voice and send controls. The footer's expansion progress drives alpha and
 * spacing, while the mode icon and model chip take clicks only once the footer is expanded. The
 * trailing button is picked by priority from realtime voice, busy or sending state, and sendable
 * text. The microphone pairs a tap and long-press button with the holdToRecord pointer gesture,
 * and each control group reports its bounds through anchor on holdHitRegions.
 */
@file:JvmName("ComposerBarKt")

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.diagnostics.localizedString
import app.model.AvailableModel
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
import app.ui.getThemeLocals
import app.chat.SendState as SendButtonState

/** The composer's footer bar: add, permission mode, model, voice and send controls. */
    @Composable
    internal fun ChatButtons.ComposerBar(
        composerState: SessionComposerState,
        actions: SessionComposerActions,
        style: ComposerStyle,
        automation: ComposerAutomation,
        footerState: ComposerFooterState,
        footerActions: ComposerFooterActions,
        modifier: Modifier,
    ) {
        // The state bundles are unpacked once into locals, so every branch below reads the same
        // snapshot during this composition.
        val options = composerState.options
        val input = composerState.input
        val attachments = composerState.attachments
        val voice = composerState.voice
        val voiceActions = actions.voice
        val attachmentActions = actions.attachments
        val model = options.selectedModel
        val permissionMode = options.permissionMode
        val session = voice.holdToTalkSession
        // The progress is used directly as a graphics alpha and as a dp offset, so it is treated
        // as a 0-to-1 fraction. Values at or below 0.001 count as collapsed throughout this
        // function.
        val expandProgress = footerState.expansionProgress
        val micAnchors = footerState.microphoneHoldRegion
        // The mode icon is only shown while the footer is (partly) expanded and a mode is set.
        val showModeIcon = (footerState.isExpanded || expandProgress > 0.001f) &&
            !permissionMode.isNullOrBlank() && !voice.isRealtimeVoiceActive
        // This is stricter than showModeIcon, which needs expansion or progress. While the footer
        // animates closed, the icon still fades out but takes no clicks, and its semantics are
        // cleared.
        val modeRowInteractive = footerState.isExpanded && expandProgress > 0.001f
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            // A model counts as present when one is selected, or when no skeleton is requested and
            // the badge is enabled, in which case a fallback label is shown. For example, with
            // model null, skeleton off and badge on, hasModel is true and the chip reads the
            // fallback text. With model null and skeleton on, showModelLoading is true instead.
            // The two flags are never true together.
            val hasModel = model != null || (!options.showModelLoadingSkeleton && options.isModelBadgeEnabled)
            val showModelLoading = !hasModel && options.showModelLoadingSkeleton
            // The add button is wrapped in the "add" hit region, so its bounds are recorded even
            // when the button itself is disabled.
            if (options.showAddButton) {
                Box(footerState.holdHitRegions.anchor("add")) {
                    // Adding is blocked while a queued edit exists, while sending, interrupting or
                    // busy, and during realtime voice once any image or file draft exists. With no
                    // drafts, realtime voice alone does not block it.
                    val addEnabled = actions.queueEdit == null &&
                        (!voice.isRealtimeVoiceActive || (attachments.imageDrafts + attachments.fileDrafts).isEmpty()) &&
                        !input.isSending && !input.isInterrupting && !input.isWorkerBusy
                    // With no attachment-picker toggle, the button receives a null handler, and
                    // clicks are routed through the footer's handleAddClick rather than the toggle
                    // directly.
                    val onAdd: (() -> Unit)? = if (attachmentActions.onToggleAttachmentPicker == null) null else {
                        { footerActions.handleAddClick() }
                    }
                    AddButton(addEnabled, style.actionButtonSize, style.showSecondaryActionBackground, onAdd)
                }
            }
            // A gap before the icon is added only when the add button precedes it, so the row
            // never starts with a spacer.
            if (showModeIcon) {
                if (options.showAddButton) {
                    Spacer(Modifier.width(style.footerItemGap))
                }
                // showModeIcon already requires a non-blank mode here, so the empty fallback only
                // satisfies the type.
                val mode = permissionMode ?: ""
                // With the agent-mode presentation, the parsed mode is looked up in AgentModes. A
                // mode parsed as OTHER yields no match and falls back to the plain mode icon, as
                // does the non-presentation branch.
                val icon = if (options.usesAlnevioPermissionPresentation) {
                    AgentModes.matching(ModeParser.parse(mode)).firstOrNull()
                        ?.let { ByteImageComposable.agentModeIcon(it) }
                        ?: ByteImageComposable.modeIcon(mode)
                } else {
                    ByteImageComposable.modeIcon(mode)
                }
                val modeLabel = if (options.usesAlnevioPermissionPresentation) {
                    ByteImageComposable.agentModeLabel(mode)
                } else {
                    ByteImageComposable.modeLabel(mode)
                }
                // The accessibility description joins a localized prefix with the mode label, for
                // example "<prefix>: <label>".
                val modeDescription = "${LocalizedStrings.text(2131886758)}: $modeLabel"
                // The width is 32 dp in the home design and 20 dp otherwise, and the alpha tracks
                // expansion. The click also needs an enabled composer, interactive options, no
                // active hold-to-talk session and a permission handler.
                Box(
                    ByteImageComposable.automationTag(
                        Modifier
                            .width(if (style.followsHomeDesign) 32.dp else 20.dp)
                            .height(style.actionButtonSize)
                            .graphicsLayer { alpha = expandProgress }
                            .then(footerState.holdHitRegions.anchor("permission"))
                            .then(if (modeRowInteractive) Modifier else Modifier.clearAndSetSemantics { }),
                        "composer.modeRow",
                    )
                        .clickable(
                            enabled = modeRowInteractive && input.isComposerEnabled && footerState.areComposerOptionsInteractive &&
                                (session == null || !session.isActive()) && actions.onPermissionModeClick != null,
                            role = Role.Button,
                            onClick = footerActions.handlePermissionModeClick,
                        )
                        .semantics(mergeDescendants = false) { contentDescription = modeDescription },
                    contentAlignment = Alignment.Center,
                ) {
                    // An alert glyph is tinted with the theme's error colour, and every other mode
                    // glyph uses the secondary icon colour.
                    drawGlyph(
                        icon,
                        AgentUiUtils.textUnit(20),
                        if (icon == IconGlyph.AlertLine) getThemeLocals().error else getThemeLocals().iconSecondary,
                    )
                }
            }
            // When fully collapsed, a weighted spacer pushes the voice and send group to the end.
            // Otherwise the weighted model box takes that space and right-aligns the chip.
            if (!footerState.isExpanded && !(expandProgress > 0.001f)) {
                Spacer(Modifier.weight(1f))
            } else {
                // The gap appears only when something sits to the left, matching the rule used
                // before the mode icon.
                if (options.showAddButton || showModeIcon) {
                    Spacer(Modifier.width(style.footerItemGap))
                }
                Box(
                    Modifier.weight(1f).graphicsLayer { alpha = expandProgress },
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    // During realtime voice the chip shows only while expanded. Collapsed, the
                    // model moves to the compact button in the trailing group instead.
                    if (hasModel && (!voice.isRealtimeVoiceActive || footerState.isExpanded)) {
                        val modelLabel = model?.let { ByteImageComposable.modelLabel(it) }
                            ?: LocalizedStrings.text(2131886689)
                        // modelEnabled only sets the chip's colours and click state. onModelClick
                        // additionally needs a badge handler, and without it ModelChip adds no
                        // clickable at all.
                        val modelEnabled = options.isModelBadgeEnabled && footerState.areComposerOptionsInteractive && footerState.isExpanded
                        val onModelClick = if (footerState.areComposerOptionsInteractive && footerState.isExpanded &&
                            actions.onModelBadgeClick != null && options.isModelBadgeEnabled
                        ) {
                            footerActions.handleModelBadgeClick
                        } else {
                            null
                        }
                        ModelChip(
                            ByteImageComposable.automationTag(footerState.holdHitRegions.anchor("model"), automation.modelAutomationId),
                            modelLabel,
                            onModelClick,
                            modelEnabled,
                        )
                    } else if (showModelLoading && (!voice.isRealtimeVoiceActive || footerState.isExpanded)) {
                        // The skeleton box keeps the model hit region and automation tag, so a
                        // click can reach the model handler even while loading, under the same
                        // conditions as the chip.
                        val loadingLabel = LocalizedStrings.text(2131886689)
                        Box(
                            ByteImageComposable.automationTag(
                                Modifier
                                    .height(32.dp)
                                    .padding(horizontal = 4.dp)
                                    .then(footerState.holdHitRegions.anchor("model")),
                                automation.modelAutomationId,
                            )
                                .clickable(
                                    enabled = options.isModelBadgeEnabled && footerState.areComposerOptionsInteractive &&
                                        footerState.isExpanded && actions.onModelBadgeClick != null,
                                    role = Role.Button,
                                    onClick = footerActions.handleModelBadgeClick,
                                )
                                .semantics { contentDescription = loadingLabel },
                            contentAlignment = Alignment.Center,
                        ) {
                            // A null modifier makes the placeholder use its default 72 by 20 dp
                            // size.
                            ModelPlaceholder(null)
                        }
                    }
                }
                Spacer(Modifier.width(style.footerItemGap))
            }
            // Spacing shrinks as the footer expands: ActionSpacing at progress 0 and ActionSpacing
            // minus 2 dp at progress 1.
            Row(
                horizontalArrangement = Arrangement.spacedBy(ActionSpacing - (2 * expandProgress).dp),
                modifier = footerState.holdHitRegions.anchor("voice-and-send"),
            ) {
                // While a realtime session runs collapsed, the model moves next to the voice controls.
                if (voice.isRealtimeVoiceActive && !footerState.isExpanded) {
                    // hasModel can be true without a selected model, the fallback-label case. The
                    // compact row then shows nothing, because the compact button needs a concrete
                    // model for its glyph.
                    if (hasModel) {
                        if (model != null) {
                            CompactModelButton(
                                model,
                                ByteImageComposable.modelLabel(model),
                                options.isModelBadgeEnabled && footerState.areComposerOptionsInteractive,
                                style.actionButtonSize,
                                automation.modelAutomationId,
                                footerActions.handleModelBadgeClick,
                            )
                        }
                    } else if (showModelLoading) {
                        CompactModelPlaceholder(
                            style.actionButtonSize,
                            ByteImageComposable.automationTag(Modifier, automation.modelAutomationId),
                        )
                    }
                }
                // In realtime voice the mute toggle replaces the microphone, with a no-op click
                // when no mute handler exists.
                if (voice.isRealtimeVoiceActive) {
                    drawMuteButton(
                        voice.isRealtimeVoiceMuted,
                        style.actionButtonSize,
                        style.showSecondaryActionBackground,
                        automation.realtimeVoiceMuteAutomationId,
                        voiceActions.onToggleRealtimeVoiceMute ?: {},
                    )
                } else if (voiceActions.onStartVoiceInput == null && voice.voiceInputState == VoiceInputState.Idle) {
                    // No voice input available: no mic button.
                } else {
                    // The mic's coordinates are stored in the footer's hold region on every
                    // layout. The hold gesture may start only while no hold-to-talk session is
                    // active. The footer's startHoldToTalk is passed as the hold-start callback,
                    // and the voice actions fill the release, press-start and press-end slots.
                    Box(
                        VoiceGestures.holdToRecord(
                            Modifier.onGloballyPositioned { micAnchors.coordinates = it },
                            footerState.microphoneHoldEnabled,
                            { },
                            FloatPairCallback(session, 0) as (Float, Float) -> Unit,
                            footerActions.startHoldToTalk,
                            voiceActions.onReleaseHoldToTalk,
                            { _, _ -> session == null || !session.isActive() },
                            voiceActions.onStartHoldToTalk,
                            voiceActions.onCancelHoldToTalk,
                            false,
                        ),
                    ) {
                        // The mic is disabled while sending or while the worker is busy. A tap
                        // starts ordinary voice input, and a long click starts hold-to-talk
                        // through the footer.
                        MicButton(
                            voice.voiceInputState,
                            !input.isSending && !input.isWorkerBusy,
                            style.actionButtonSize,
                            style.showSecondaryActionBackground,
                            footerActions.startHoldToTalk,
                            footerActions.startVoiceInput,
                        )
                    }
                }
                val showRealtimeEntry = voice.isRealtimeVoiceAvailable && voiceActions.onStartRealtimeVoice != null
                // showSend means some work is in flight, whether from the footer's effective flag,
                // the worker or a send, so the send or stop button takes priority.
                val showSend = footerState.effectiveWorkerBusy || input.isWorkerBusy || input.isSending
                // Exactly one draft counts here: with no sendable text, one image is sendable, but
                // two drafts are not.
                val canSendRealtimeText = footerState.hasVoiceInputSendableText || (attachments.imageDrafts + attachments.fileDrafts).size == 1
                // The first matching case wins. Example: realtime active, nothing in flight, no
                // text and one image draft gives SEND_REALTIME_VOICE_TEXT. With two drafts it
                // falls through to END_REALTIME_VOICE. Outside realtime, sendable text or work in
                // flight gives SEND_BUTTON. Otherwise the realtime entry shows when offered, and
                // SEND_BUTTON is the final fallback.
                val trailingAction = when {
                    voice.isRealtimeVoiceActive && showSend -> VoiceInputAction.SEND_BUTTON
                    voice.isRealtimeVoiceActive && canSendRealtimeText -> VoiceInputAction.SEND_REALTIME_VOICE_TEXT
                    voice.isRealtimeVoiceActive -> VoiceInputAction.END_REALTIME_VOICE
                    showSend -> VoiceInputAction.SEND_BUTTON
                    footerState.hasSendableText -> VoiceInputAction.SEND_BUTTON
                    showRealtimeEntry -> VoiceInputAction.REALTIME_VOICE_ENTRY
                    else -> VoiceInputAction.SEND_BUTTON
                }
                when (trailingAction) {
                    VoiceInputAction.SEND_REALTIME_VOICE_TEXT -> {
                        // The realtime text button is READY only when the voice text is sendable,
                        // and its stop action is a no-op.
                        val state = if (voice.isRealtimeVoiceTextSendable) SendButtonState.READY else SendButtonState.IDLE
                        SendRealtimeTextButton(
                            state,
                            actions.onSend,
                            {},
                            style.actionButtonSize,
                            footerState.primaryActionVisualSize,
                            colors = style.sendReadyColor,
                            stopColors = style.sendReadyIconColor,
                        )
                    }
                    VoiceInputAction.END_REALTIME_VOICE -> {
                        EndRealtimeVoiceButton(
                            style.actionButtonSize,
                            automation.realtimeVoiceEndAutomationId,
                            voiceActions.onEndRealtimeVoice ?: {},
                        )
                    }
                    VoiceInputAction.REALTIME_VOICE_ENTRY -> {
                        // The entry is enabled when sending is enabled or realtime voice is
                        // available. Reaching this branch already requires availability, so in
                        // practice it is enabled here.
                        val entryEnabled = input.isSendEnabled || voice.isRealtimeVoiceAvailable
                        val highlight = style.followsNewTaskDesign
                        val brush = style.voiceEntryColor
                        val beforeRealtime = actions.onInteractionRequest
                        val startRealtime = voiceActions.onStartRealtimeVoice
                        drawVoiceButton(
                            style.actionButtonSize,
                            entryEnabled,
                            automation.realtimeVoiceEntryAutomationId,
                            {
                                // The interaction request runs before realtime voice starts, and
                                // either callback may be absent.
                                beforeRealtime?.invoke()
                                startRealtime?.invoke()
                            },
                            highlight,
                            brush,
                        )
                    }
                    VoiceInputAction.SEND_BUTTON -> {
                        // A click needs an enabled composer, sending enabled, sendable text and no
                        // attachment still processing. When this is false, SendButton downgrades a
                        // READY state to IDLE.
                        val sendEnabled = input.isComposerEnabled && input.isSendEnabled &&
                            footerState.hasSendableText && !attachments.isAttachmentProcessing
                        // The displayed state is derived from the full set of send, busy,
                        // interrupt, queue, attachment and realtime flags, separately from whether
                        // a click is accepted.
                        val state = resolveComposerStatus(
                            input.isSendEnabled,
                            footerState.effectiveWorkerBusy,
                            input.isSending,
                            input.isWorkerBusy,
                            footerState.hasSendableText,
                            actions.onInterrupt != null,
                            input.isInterrupting,
                            input.supportsQueue,
                            attachments.isAttachmentProcessing,
                            voice.isRealtimeVoiceAvailable,
                        )
                        // Without an interrupt handler, the stop action is a no-op.
                        SendButton(
                            sendEnabled,
                            state,
                            actions.onSend,
                            actions.onInterrupt ?: {},
                            style.actionButtonSize,
                            footerState.primaryActionVisualSize,
                            style.sendReadyColor,
                            style.sendReadyIconColor,
                        )
                    }
                }
            }
        }
    }

/** The footer's hit region under [key] (add, permission, model, voice-and-send): its bounds are recorded as laid out. */
@Composable
internal fun NestedScrollHelper.anchor(key: String): Modifier = nestedScrollModifier(0, 0, currentComposer, key)

/** The model chip of the expanded footer: the model's label and a chevron; without a handler it takes no click. */
@Composable
internal fun ModelChip(modifier: Modifier, label: String, onClick: (() -> Unit)?, enabled: Boolean) {
    // The theme is read once and used for both the text colour and the chevron colour.
    val colors = getThemeLocals()
    // Clipping comes before the clickable, so the press indication follows the 16 dp rounded
    // shape. A null onClick leaves the chip with no clickable and no button role.
    Row(
        modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .then(if (onClick != null) Modifier.clickable(enabled = enabled, role = Role.Button, onClick = onClick) else Modifier)
            .padding(horizontal = 8.dp)
            .semantics { contentDescription = label },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Long model labels stay on one line and end in an ellipsis, so the chip's 32 dp height
        // never grows.
        Text(
            label,
            color = if (enabled) colors.textPrimary else colors.textDisabled,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.width(2.dp))
        // The chevron follows the same enabled rule as the text, dimmed to the disabled colour
        // when the chip is not enabled.
        drawGlyph(IconGlyph.ArrowDownSLine, 16.sp, if (enabled) colors.iconSecondary else colors.textDisabled)
    }
}

/** The loading skeleton in the model chip's place. */
@Composable
internal fun ModelPlaceholder(modifier: Modifier?) {
    // A null modifier gives the default 72 by 20 dp size, and a non-null one replaces it
    // completely.
    ChatButtons.drawSkeletonPlaceholder(modifier ?: Modifier.width(72.dp).height(20.dp))
}

/** The model button beside the voice controls while a realtime session runs collapsed: the model's glyph. */
@Composable
internal fun CompactModelButton(
    model: AvailableModel,
    label: String,
    enabled: Boolean,
    size: Dp,
    tag: String,
    onClick: () -> Unit,
) {
    val colors = getThemeLocals()
    // A disabled button keeps its semantics label but takes no click.
    Box(
        Modifier
            .size(size)
            .clip(CircleShape)
            .automationTag(tag)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The glyph comes from the model itself, and disabled buttons use the disabled text
        // colour.
        drawGlyph(model.toIconGlyph(), 20.sp, if (enabled) colors.iconPrimary else colors.textDisabled)
    }
}

/** The loading skeleton in the compact model button's place. */
@Composable
internal fun CompactModelPlaceholder(size: Dp, modifier: Modifier) {
    // Size is applied before the circular clip, so the skeleton matches the compact button's
    // footprint.
    ChatButtons.drawSkeletonPlaceholder(modifier.size(size).clip(CircleShape))
}

/**
 * The microphone button: a tap starts voice input, a long press hold-to-talk; it shows the accent while recording
 * and the secondary background when [highlighted].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MicButton(
    inputState: VoiceInputState,
    enabled: Boolean,
    size: Dp,
    highlighted: Boolean,
    onHoldStart: () -> Unit,
    onClick: () -> Unit,
) {
    val colors = getThemeLocals()
    // Any state other than Idle counts as recording. The accent background then wins over the
    // highlighted secondary background, and transparent is used otherwise.
    val active = inputState != VoiceInputState.Idle
    Box(
        Modifier
            .size(size)
            .clip(CircleShape)
            .background(if (active) colors.accent else if (highlighted) colors.buttonBackground else Color.Transparent, CircleShape)
            .testTag("composer.voiceInputButton")
            .combinedClickable(enabled = enabled, role = Role.Button, onLongClick = onHoldStart, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Icon colour: onPrimary while recording, primary when enabled, and disabled otherwise.
        drawGlyph(IconGlyph.MicLine, 20.sp, if (active) colors.onPrimary else if (enabled) colors.iconPrimary else colors.textDisabled)
    }
}

/** The send button of a realtime session's voice text: the composer's send button under its own tag. */
@Composable
internal fun SendRealtimeTextButton(
    state: SendButtonState,
    onSend: () -> Unit,
    onStop: () -> Unit,
    size: Dp,
    visualSize: Dp,
    colors: Color? = null,
    stopColors: Color? = null,
) {
    // This is the same renderer as the send button but under its own automation tag, and it
    // applies no enabled downgrade.
    render(state, onSend, onStop, size, visualSize, "composer.realtimeVoiceSendButton", colors, stopColors)
}

/** The button that ends the realtime voice session. */
@Composable
internal fun EndRealtimeVoiceButton(size: Dp, tag: String, onClick: () -> Unit) {
    val colors = getThemeLocals()
    // The end button's accessibility label is looked up by key on each composition.
    val label = localizedString("realtime_voice.end_accessibility")
    Box(
        Modifier
            .size(size)
            .clip(CircleShape)
            .background(colors.error, CircleShape)
            .automationTag(tag)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The close glyph sits on the error-coloured circle in the theme's onPrimary colour.
        drawGlyph(IconGlyph.CloseLine, 20.sp, colors.onPrimary)
    }
}

/** The composer's send button; while sending is not enabled a READY state shows as IDLE and takes no click. */
@Composable
internal fun SendButton(
    enabled: Boolean,
    state: SendButtonState,
    onSend: () -> Unit,
    onStop: () -> Unit,
    size: Dp = ChatButtons.SendButtonSize,
    visualSize: Dp = ChatButtons.ComposerButtonSize,
    containerColor: Color?,
    contentColor: Color?,
) {
    // Only READY is downgraded. For example, enabled false with READY renders IDLE, and any other
    // state passes through unchanged whatever enabled is.
    val shown = if (!enabled && state == SendButtonState.READY) SendButtonState.IDLE else state
    render(shown, onSend, onStop, size, visualSize, containerColor = containerColor, contentColor = contentColor)
}

/** The microphone's press gestures. */
internal object VoiceGestures {
    /**
     * Press and hold to talk: a press calls [onPressStart]; once the press is held past the long-press timeout, and
     * [canStart] agrees, [onHoldStart] starts the recording, each move reports the drag (x, y) from the press, and the
     * release calls [onHoldEnd]. A press released or cancelled (its up consumed) before the hold calls [onPressEnd], and a
     * released one [onTap].
     * Without [enabled] the modifier adds no gesture. A locked recording ([lockEnabled]) is not ended by the release.
     * A new lock, start check or press handler restarts the gesture with them.
     */
    fun holdToRecord(
        modifier: Modifier,
        enabled: Boolean,
        onTap: () -> Unit,
        onDrag: (Float, Float) -> Unit,
        onHoldStart: () -> Unit,
        onHoldEnd: () -> Unit,
        canStart: (Offset, Long) -> Boolean,
        onPressStart: () -> Boolean,
        onPressEnd: () -> Unit,
        lockEnabled: Boolean,
    ): Modifier {
        // When disabled, the modifier is returned unchanged, so no pointer handler is installed.
        if (!enabled) return modifier
        // These keys restart the pointer block when they change. The onTap, onDrag and onHoldStart
        // values are captured from the first composition that installs it.
        return modifier.pointerInput(lockEnabled, canStart, onPressStart, onHoldEnd, onPressEnd) {
            awaitEachGesture {
                // requireUnconsumed is false, so a down already consumed by an inner handler still
                // starts this gesture.
                val down = awaitFirstDown(requireUnconsumed = false)
                onPressStart()
                var ended = false
                // A non-null result means the pointer went up before the long-press timeout, which
                // is a tap. A null result with ended set means the press was cancelled early, and
                // null without ended means the timeout elapsed while still pressed.
                val held = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
                    waitForUpOrCancellation().also { ended = true }
                }
                if (held != null) {
                    onPressEnd()
                    onTap()
                    return@awaitEachGesture
                }
                // A press that timed out is still refused when canStart rejects its down position
                // and time, and it ends through onPressEnd like an early cancel.
                if (ended || !canStart(down.position, down.uptimeMillis)) {
                    onPressEnd()
                    return@awaitEachGesture
                }
                onHoldStart()
                while (true) {
                    val event = awaitPointerEvent()
                    // The loop tracks only the original pointer and stops when that pointer leaves
                    // the event or is lifted.
                    val change = event.changes.firstOrNull { it.id == down.id } ?: break
                    if (!change.pressed) break
                    // The y axis is flipped so upward drags are positive. For example, a down at
                    // (100, 500) moved to (130, 420) reports (30, 80).
                    onDrag(change.position.x - down.position.x, down.position.y - change.position.y)
                    change.consume()
                }
                // With the lock on, the hold end is left to whatever else ends the recording.
                // Otherwise the release ends it here.
                if (!lockEnabled) onHoldEnd()
            }
        }
    }
}

/** The agent modes of the Alnevio permission presentation. */
internal object AgentModes {
    /** The agent modes a parsed mode stands for: its kind, unless it is none of the presentation's kinds. */
    fun matching(kind: PermissionMode): List<PermissionMode> =
        if (kind == PermissionMode.OTHER) emptyList() else listOf(kind)
}
