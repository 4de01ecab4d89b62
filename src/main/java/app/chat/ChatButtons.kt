/*
 * Holds the chat composer's controls and the helpers behind them. ChatButtons keeps the
 * dimensions, small State readers and writers, the attachment-publication and send-state rules,
 * and text and tap-offset helpers. It also holds the drawing composables for cards, labels,
 * loaders and round buttons, and its Content and homeInputPanel map the session composer's grouped
 * state and callbacks into ComposerState and ActionSet for the stateful top-level Content. The
 * top-level render draws the round send, stop or loader button, and runControlRow lays out one or
 * two of them. Content keeps focus, keyboard, expansion and text-value state in remembered holders
 * that its many effects share, and it hands the result to ComposerLayout.
 */
package app.chat

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import kotlinx.coroutines.flow.first
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.getValue
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import app.diagnostics.LocalizedStrings
import app.diagnostics.localizedString
import androidx.compose.ui.res.painterResource
import app.cytalio.ColumnLists
import app.ui.ThemeLocals
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.RectangleShape
import app.model.AvailableModel
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsIgnoringVisibility
import androidx.compose.foundation.layout.tappableElementIgnoringVisibility
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.lerp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import kotlinx.coroutines.Job
import app.diagnostics.localizedString as resourceString
import app.diagnostics.localizedString as translatedString
import kotlin.math.max

internal object ChatButtons {

    // ---- The idle composer's item, as ScreenContentComposable kind 2 restarts it ----

    /**
     * The session composer's bar in the Java call form of its restart frame: the footer bar ([ComposerBar]) over the
     * composer's state, actions, style, automation ids and footer state and actions. Guess: no file shows the body
     * (the built PlanItemContent takes another version's types); the metrics, drafts, input row, collapse action and
     * trailing content are not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun PlanItemContent(
        style: ComposerStyle,
        state: SessionComposerState,
        actions: SessionComposerActions,
        metrics: ComposerMetrics,
        automation: ComposerAutomation,
        drafts: ComposerSurfaceDrafts,
        inputRowState: ComposerInputRowState,
        inputRowActions: ComposerInputRowActions,
        footerState: ComposerFooterState,
        footerActions: ComposerFooterActions,
        onCollapse: () -> Unit,
        trailing: (Any?, Any?, Any?) -> Any?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        changed1: Int,
    ) = app.navigation.restartGroup(composer, 0x7f0b1a05, changed, app.ui3.ScreenContentComposable(style, state, actions, metrics,
        automation, drafts, inputRowState, inputRowActions, footerState, footerActions, onCollapse, trailing, changed, changed1)) {
        // The bar gets the empty Modifier companion, so this caller adds no size, padding or
        // placement to it.
        ComposerBar(state, actions, style, automation, footerState, footerActions, Modifier)
    }

    /**
     * This is the same glyph as the top-level roleOf. composerIcon points at this value, so
     * changing it changes both.
     */
    val TodoIcon = IconGlyph.TodoLine

    /** The composer's glyph, as the Java focus-restore frame (FocusRestoreCoroutine) loads it. */
    @JvmField
    val composerIcon: IconGlyph = TodoIcon

    /** Sets the composer's pending focus-restore flag (FocusRestoreCoroutine: focus comes back once the host is active again). */
    @JvmStatic
    fun setPendingRestore(state: androidx.compose.runtime.MutableState<Boolean>, pending: Boolean) {
        // This is a plain snapshot write, so any composition or snapshotFlow that reads the flag
        // sees the new value on its next pass.
        state.value = pending
    }

    /**
     * The composer's content over the session composer's grouped state (ToolbarLambda's restart): its text, voice,
     * attachments and focus handed on as the stateful [app.chat.Content] reads them, its callbacks as that content's
     * action set.
     */
    @JvmStatic
    @Composable
    fun Content(
        state: SessionComposerState,
        actions: SessionComposerActions,
        style: ComposerStyle,
        automation: ComposerAutomation,
        onApproval: (app.model.Approval, app.model.PermissionDecision, String?) -> Unit,
    ) {
        // These locals only shorten the mapping below. Each sub-state is read once per call, so
        // the ComposerState built here reflects this composition's values.
        val input = state.input
        val voice = state.voice
        val voiceActions = actions.voice
        // A null placeholderText sets hasCustomPlaceholder to false, which lets the stateful
        // Content choose its own default text or the voice hint. A missing onTextFieldValueChange
        // is replaced by a lambda that forwards only the text, so selection changes do not reach
        // the session in that case. Every other optional callback becomes a no-op lambda, because
        // ActionSet's fields are non-null.
        app.chat.Content(
            ComposerState(
                input = ComposerState.Input(
                    text = input.text,
                    placeholder = input.placeholderText,
                    hasCustomPlaceholder = input.placeholderText != null,
                    disabledText = input.disabledPlaceholderText,
                    isEditable = input.isTextInputEnabled,
                    isActive = input.isComposerEnabled,
                    autoFocus = state.focus.requestsInitialInputFocus,
                    isGenerating = input.isWorkerBusy,
                    queueWhileGenerating = input.supportsQueue,
                    isCancelling = input.isInterrupting,
                    isExpandedEditor = input.isTextPreviewExpanded,
                    collapseWhenKeyboardClosed = input.collapseBlankWhenKeyboardHidden,
                    textFieldHolder = input.editingState,
                ),
                voice = ComposerState.Voice(
                    state = voice.voiceInputState,
                    liveTranscript = voice.voicePreviewText,
                    pendingCursor = voice.voiceCursorPosition,
                ),
                attachments = ComposerState.Attachments(
                    files = state.attachments.fileDrafts,
                    isUploading = state.attachments.isAttachmentProcessing,
                ),
                focus = ComposerState.Focus(
                    isScreenActive = state.focus.isHostActive,
                    key = state.focus.inputFocusRequestKey,
                ),
            ),
            ActionSet(
                onTextChange = actions.onTextChange,
                onValueChange = actions.onTextFieldValueChange ?: { actions.onTextChange(it.text) },
                onSend = actions.onSend,
                onInterrupt = actions.onInterrupt ?: {},
                onFocus = actions.onInputFocused ?: {},
                onToggleAttachMenu = actions.attachments.onToggleAttachmentPicker ?: {},
                onKeyboardHidden = actions.onEmptyInputKeyboardDismissed ?: {},
                voice = ActionSet.VoiceActions(
                    onStart = voiceActions.onStartVoiceInput ?: {},
                    onStop = voiceActions.onStopVoiceInput ?: {},
                    onCancel = voiceActions.onCancelVoiceInput ?: {},
                ),
            ),
            style,
            automation,
            onApproval,
        )
    }

    /**
     * The home input panel (ChatScreenContent's call): the composer's content over the session
     * composer's state, with the overlay the home composer hands in above it.
     */
    @JvmStatic
    @Composable
    fun homeInputPanel(
        state: SessionComposerState,
        actions: SessionComposerActions,
        style: ComposerStyle,
        automation: ComposerAutomation? = null,
        overlay: @Composable () -> Any?,
    ) {
        // Because this is a Column, the overlay is measured and placed above the composer and
        // takes its own height.
        Column {
            overlay()
            // A null automation becomes a default ComposerAutomation(). The trailing lambda
            // ignores all three arguments, so an approval raised from this panel has no effect.
            Content(state, actions, style, automation ?: ComposerAutomation()) { _, _, _ -> }
        }
    }

    /**
     * The home composer's overlay in voice mode (ChatScreenContent's overlay content): while it shows,
     * the caption of the voice turn being sent, until the turn ends.
     */
    @JvmStatic
    @Composable
    fun VoiceCaptionOverlay(voiceMode: Boolean, visible: Boolean, draft: app.voice4.VoiceDraft?) {
        // Reading caption.value during composition subscribes this overlay to the caption, so each
        // new caption recomposes it.
        val caption = draft?.caption?.value
        // All four conditions must hold. A null draft, a null caption, or a caption of only
        // whitespace shows nothing.
        if (voiceMode && visible && caption != null && caption.text.isNotBlank()) {
            Text(caption.text, Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
        }
    }

    /**
     * The composer's text field with its paddings (SizedComposeLambda's restart): the input row's state and actions
     * handed on as the built input row ([ComposerInputRow]) reads them; the paddings in dp, as the Java frame holds them.
     */
    @JvmStatic
    @Composable
    fun TextFieldContent(
        state: SessionComposerState,
        automation: ComposerAutomation,
        rowState: ComposerInputRowState,
        rowActions: ComposerInputRowActions,
        modifier: Modifier,
        startPadding: Float,
        endPadding: Float,
        topPadding: Float,
        bottomPadding: Float,
    ) {
        // While hold-to-talk is active, the field stays focusable only if canKeepInputFocus is
        // set. onTextTap drops its first argument and passes only the offset to
        // onNavigationTextClick. The four raw floats are wrapped as Dp values unchanged.
        ComposerInputRow(
            state,
            automation,
            ComposerFieldState(
                value = rowState.textFieldValue,
                placeholder = rowState.inputPlaceholderText,
                scrollState = rowState.textPreviewScrollState,
                focusRequester = rowState.focusRequester,
                recordingTranscript = rowState.activeVoicePreviewText,
                focusable = rowState.canKeepInputFocus || !rowState.isHoldingToTalk,
                locked = rowState.isHoldingToTalk,
                lockOverridden = rowState.keepFocusDuringHold,
                compact = rowState.compactBlankDraft,
                showExpandButton = rowState.shouldShowTextPreviewButton,
            ),
            ComposerInputRowCallbacks(
                onValueChange = rowActions.onValueChange,
                onFocusChanged = rowActions.onFocusChanged,
                onClick = rowActions.focusComposerInput,
                onTextTap = { _, offset -> rowActions.onNavigationTextClick(offset) },
                onTextLayout = rowActions.onTextLayout,
                onExpand = rowActions.openTextPreview,
            ),
            modifier,
            Dp(startPadding),
            Dp(endPadding),
            Dp(topPadding),
            Dp(bottomPadding),
        )
    }

    /**
     * Content taller than this cap inside TranscriptText scrolls instead of growing the view.
     */
    val TranscriptMaxHeight = 120.dp

    val ComposerButtonSize = 32.dp

    /**
     * This equals ComposerButtonSize, 32.dp. resolveTrailingWidth uses it as the lower bound when
     * the trailing area is not enabled.
     */
    val MinComposerInset = ComposerButtonSize

    val ComposerCornerRadius = 12.dp

    /**
     * This chain of aliases means ComposerInnerCornerRadius, and through it
     * ComposerContentPadding, follow ComposerCornerRadius (12.dp). Changing the base value changes
     * all of them.
     */
    val ComposerInnerCornerRadius = ComposerCornerRadius

    val ComposerIconSize = 24.dp

    /**
     * ComposerActionIconSize and ComposerMenuIconSize both follow ComposerIconSize, 24.dp.
     */
    val ComposerActionIconSize = ComposerIconSize

    val ComposerMenuIconSize = ComposerActionIconSize

    val CollapsedInputHeight = 46.dp

    val ExpandedInputHeight = 86.dp

    /**
     * This is a Dp here (12.dp). The top-level value with the same name is a PaddingValues.
     */
    val ComposerContentPadding = ComposerInnerCornerRadius

    val SendButtonSize = 48.dp

    val ZeroInset = 0.dp

    /**
     * RecordButtonSize follows SendButtonSize, 48.dp inside this object. The top-level
     * SendButtonSize is 36.dp.
     */
    val RecordButtonSize = SendButtonSize

    val ChipSpacing = 8.dp

    /**
     * Vertical chip padding tracks ChipSpacing, 8.dp. ChipContentPadding below uses it for top and
     * bottom, and 10.dp for the sides.
     */
    val ChipVerticalPadding = ChipSpacing

    val ChipContentPadding = PaddingValues(
        start = 10.dp,
        top = ChipVerticalPadding,
        end = 10.dp,
        bottom = ChipVerticalPadding
    )

    /**
     * This is the value interpolateInsets moves its first inset towards as progress reaches 1.
     */
    val bottomInset = 4.dp

    /**
     * This is the value interpolateInsets moves its second inset towards as progress reaches 1.
     */
    val Gap = 5.dp

    /**
     * These one-line accessors only read or write .value. A read made inside composition or
     * snapshotFlow is tracked exactly like a direct .value read.
     */
    fun readFlag(state: State<Boolean>): Boolean = state.value

    fun readPublicationState(state: MutableState<AttachmentDraftPublicationState>): AttachmentDraftPublicationState =
        state.value

    fun readInt(state: MutableState<Int>): Int = state.value

    fun readTextFieldValue(state: MutableState<TextFieldValue>): TextFieldValue = state.value

    fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    fun readOptionalFlag(state: MutableState<Boolean?>): Boolean? = state.value

    /**
     * This reports a tap on the composer input only in navigation-preview mode. The flags describe
     * the composer's current status, and index is passed on as is, even when it is null.
     */
    fun reportInputHit(
        state: SessionComposerState,
        isEnabled: Boolean,
        isEditable: Boolean,
        isSending: Boolean,
        isRunning: Boolean,
        isVoiceRecording: Boolean,
        isVoiceTranscribing: Boolean,
        isHitInsideInput: () -> Boolean,
        text: String,
        hasAttachments: Boolean,
        actions: SessionComposerActions,
        index: Int?
    ) {
        // Every flag must allow the hit: enabled, editable, and not sending, running, recording or
        // transcribing. isHitInsideInput is evaluated last, so the hit test runs only when all the
        // other conditions already hold.
        if (state.input.isNavigationPreview && isEnabled && isEditable && !isSending && !isRunning &&
            !isVoiceRecording && !isVoiceTranscribing && isHitInsideInput()
        ) {
            // The log line records only whether the text is empty and whether attachments exist,
            // never the text itself.
            val message = "home_composer event=input_hit empty=${text.isEmpty()} attachments=$hasAttachments"
            AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
            // When the session supplies no onNavigationInputClick, the hit is still logged but
            // nothing else happens.
            actions.onNavigationInputClick?.invoke(index)
        }
    }

    /**
     * This stores a new field value and optionally tells the owner about it. With notify set to
     * false, a caller can sync local state without echoing the change back. With a null
     * onValueChange, only the local state changes.
     */
    fun applyInputValue(
        onValueChange: ((TextFieldValue) -> Unit)?,
        valueState: MutableState<TextFieldValue>,
        pendingOffsetState: MutableState<Int?>,
        newValue: TextFieldValue,
        notify: Boolean
    ) {
        // A pending tap offset is only valid for the text it was measured against.
        if (newValue.text != valueState.value.text) {
            // For example, "abc" becoming "abd" drops the pending offset. A change that moves only
            // the selection keeps it, because the text is equal.
            pendingOffsetState.value = null
        }
        // The state is written before the callback runs, so a callback that reads valueState
        // already sees newValue.
        valueState.value = newValue
        if (notify && onValueChange != null) {
            onValueChange(newValue)
        }
    }

    @Composable
    fun TranscriptText(text: AnnotatedString, modifier: Modifier = Modifier) {
        val scrollState = rememberScrollState()
        // The effect is keyed on text, so each new transcript restarts the scroll to the bottom. A
        // scroll still running from the previous text is cancelled when the key changes.
        LaunchedEffect(text) {
            scrollState.animateScrollTo(scrollState.maxValue)
        }
        // The height is capped at TranscriptMaxHeight (120.dp) and the text sits in a vertical
        // scroll, so longer transcripts scroll to the latest line instead of growing the view.
        Text(
            text = text,
            modifier = Modifier
                .heightIn(max = TranscriptMaxHeight)
                .verticalScroll(scrollState),
            color = getThemeLocals().textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp
        )
    }

    @Composable
    fun WaveformBars(
        level: Float,
        modifier: Modifier
    ) {
        // Bar width and spacing are converted to pixels once per composition, because the Canvas
        // draws in pixels.
        val density = LocalDensity.current
        val barWidth = with(density) { 2.dp.toPx() }
        val spacing = with(density) { 4.dp.toPx() }
        // The bar count is held in state but never changed here, so it stays 30 and matches the
        // history's size.
        val barCount = remember { mutableIntStateOf(30) }
        // The history is pre-filled with 30 zeros, so the first frame already draws a full row of
        // minimum-height bars.
        val history = remember { mutableStateListOf<Float>().apply { repeat(30) { add(0f) } } }
        // The raw level is clamped to 0..1 before animating. For example, an input of 1.7 animates
        // towards 1 over 100 ms with linear easing.
        val animatedLevel = animateFloatAsState(
            targetValue = level.coerceIn(0f, 1f),
            animationSpec = tween(
                durationMillis = 100,
                easing = LinearEasing
            ),
            label = "voiceRecordingWaveformLevel"
        )
        // Feeds the animated level into the rolling sample history.
        LaunchedEffect(Unit) {
            // Each distinct animated value removes the oldest sample and appends the newest, so
            // the list stays at 30 entries. snapshotFlow emits only on change, so a perfectly
            // steady level adds no new samples.
            snapshotFlow { animatedLevel.value }.collect { sample ->
                history.removeAt(0)
                history.add(sample)
            }
        }
        val color = getThemeLocals().accent
        Canvas(modifier = modifier.heightIn(min = 24.dp)) {
            // takeLast keeps the newest samples at the end, so they are drawn at the right edge.
            val visibleSamples = history.takeLast(barCount.intValue)
            val centerY = size.height / 2f
            visibleSamples.forEachIndexed { index, sample ->
                val x = size.width - (visibleSamples.size - index) * (barWidth + spacing) + barWidth / 2f
                // Silence still draws a bar as tall as it is wide. With the round cap, that shows
                // as a dot.
                val barHeight = maxOf(sample * size.height, barWidth)
                drawLine(
                    color = color,
                    start = Offset(x, centerY - barHeight / 2f),
                    end = Offset(x, centerY + barHeight / 2f),
                    strokeWidth = barWidth,
                    cap = StrokeCap.Round
                )
            }
        }
    }

    @Composable
    fun RecordingCard(message: String) {
        // One infinite transition drives all three glow values, so they share the same 1600 ms
        // cycle and stay in phase.
        val transition = rememberInfiniteTransition(label = "transcribeGlow")
        // The slide runs from 0 to 1 and jumps back, moving the glow's centre from the left edge
        // to the right edge on each cycle.
        val glowSlide = transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1600, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "glowSlide"
        )
        // The keyframes fade the glow in over the first 400 ms, hold it until 1200 ms, then fade
        // it out by 1600 ms. The initial and target values of 0 match the first and last
        // keyframes.
        val glowFade = transition.animateFloat(
            initialValue = 0f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    durationMillis = 1600
                    0f at 0
                    1f at 400
                    1f at 1200
                    0f at 1600
                },
                repeatMode = RepeatMode.Restart
            ),
            label = "glowFade"
        )
        // The glow widens by 15% at mid-cycle and returns to its base width by the end of the
        // cycle.
        val glowShape = transition.animateFloat(
            initialValue = 1f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    durationMillis = 1600
                    1f at 0
                    1.15f at 800
                    1f at 1600
                },
                repeatMode = RepeatMode.Restart
            ),
            label = "glowShape"
        )
        // Theme colours are read here in composition, because drawBehind runs outside composition
        // and cannot read composition locals.
        val glowStartColor = getThemeLocals().secondary
        val glowEndColor = getThemeLocals().accent
        val textColor = getThemeLocals().textPrimary
        // The corner radius is converted to pixels once, because CornerRadius takes pixel values.
        val glowRadius = with(LocalDensity.current) { 24.dp.toPx() }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.drawBehind {
                    // For a 200 px row at 800 ms: slide 0.5 and shape 1.15 give a centre of 100 px
                    // and a half width of 115 px, so the gradient spans -15 px to 215 px.
                    val glowCenter = size.width * glowSlide.value
                    val glowHalfWidth = size.width / 2f * glowShape.value
                    // The rectangle covers the whole row. The transparent ends of the gradient
                    // leave only the sliding band visible, and its alpha follows glowFade.
                    drawRoundRect(
                        brush = Brush.horizontalGradient(
                            colors = listOf(Color.Transparent, glowStartColor, glowEndColor, Color.Transparent),
                            startX = glowCenter - glowHalfWidth,
                            endX = glowCenter + glowHalfWidth
                        ),
                        alpha = glowFade.value,
                        cornerRadius = CornerRadius(glowRadius)
                    )
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = message,
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp
                )
            }
        }
    }

    /**
     * This resolves which requested uris count as published for each kind. It merges the image and
     * file results into a new publication state and reports, per kind, whether more publishing is
     * still needed. The returned ModelResolver carries the image flag, the file flag, the
     * published ids and that state, in this order.
     */
    fun ResolvedAttachmentDraftPublicationState(
        state: ConversationAttachmentPreparationState,
        requestedImageUris: List<String>,
        requestedFileUris: List<String>,
        canAutoPublish: Boolean,
        publicationState: AttachmentDraftPublicationState
    ): ModelResolver {
        // Images and files are resolved separately, each only against entries of its own kind.
        val publishingState = collectPublishedUris(
            committedState = publicationState,
            renderState = state,
            requestedUris = requestedImageUris,
            allowedKind = AttachmentKind2.Image
        )
        val resolvedFiles = collectPublishedUris(
            committedState = publicationState,
            renderState = state,
            requestedUris = requestedFileUris,
            allowedKind = AttachmentKind2.File
        )
        // The result is the union of both sets, with images first and then files, as LinkedHashSet
        // order keeps them.
        val resolvedState = AttachmentDraftPublicationState(publishingState + resolvedFiles)
        // These are the requested uris that did not resolve in this pass. They are checked below
        // to decide whether publishing should continue.
        val pendingImages = requestedImageUris.filterNot(publishingState::contains)
        val pendingFiles = requestedFileUris.filterNot(resolvedFiles::contains)
        // When canAutoPublish is false, the pending check is skipped entirely and both flags are
        // false.
        val publishingImages = canAutoPublish && hasPendingAttachments(
            renderState = state,
            requestedUris = pendingImages,
            allowedKind = AttachmentKind2.Image
        )
        val publishingFiles = canAutoPublish && hasPendingAttachments(
            renderState = state,
            requestedUris = pendingFiles,
            allowedKind = AttachmentKind2.File
        )
        return ModelResolver(
            publishingImages,
            publishingFiles,
            resolvedState.publishedDraftIDs,
            resolvedState
        )
    }

    /**
     * Returns true when any uri has no entry, has an entry of the other kind, or is still
     * PENDING. Returns false for an empty list.
     */
    fun hasPendingAttachments(
        renderState: ConversationAttachmentPreparationState,
        requestedUris: List<String>,
        allowedKind: AttachmentKind2
    ): Boolean {
        if (requestedUris.isEmpty()) return false
        return requestedUris.any { uri ->
            val entry = renderState.entries[uri]
            // An entry of the right kind counts as pending only in the PENDING state. Any other
            // state, whether prepared or not, does not count.
            entry == null || entry.kind != allowedKind || entry.state is AttachmentPreparationState.PENDING
        }
    }

    /**
     * This works in two passes. First, already-committed uris whose entry is a prepared draft of
     * the allowed kind are kept. Then every remaining requested uri is added, but only if all of
     * them are prepared drafts of that kind.
     */
    fun collectPublishedUris(
        committedState: AttachmentDraftPublicationState,
        renderState: ConversationAttachmentPreparationState,
        requestedUris: List<String>,
        allowedKind: AttachmentKind2
    ): LinkedHashSet<String> {
        val resolved = LinkedHashSet<String>()
        requestedUris.forEach { uri ->
            if (uri !in committedState.publishedDraftIDs) return@forEach
            val entry = renderState.entries[uri]
            // A committed uri whose entry is missing, of the other kind, or not prepared is also
            // left for the second pass.
            if (entry != null && entry.kind == allowedKind && entry.state is DraftPrepared) {
                resolved += uri
            }
        }
        // For example, with requests [a, b, c], committed {a}, and a and b prepared but c still
        // pending, the result is {a}. Once c is prepared, the result becomes {a, b, c}.
        val remainingUris = requestedUris.filterNot(resolved::contains)
        // This early return also covers an empty request list, which yields an empty set.
        if (remainingUris.isEmpty()) return resolved
        // The remaining uris are only taken over when every one of them is ready.
        val remainingAreResolved = remainingUris.all { uri ->
            val entry = renderState.entries[uri]
            entry != null && entry.kind == allowedKind && entry.state is DraftPrepared
        }
        if (remainingAreResolved) {
            resolved += remainingUris
        }
        return resolved
    }

    fun interpolateInsets(
        renderProgress: Float,
        resolvedPadding: Dp,
        disabledRenderProgress: Dp
    ): ComposedLayout {
        // Progress is clamped first, so values outside 0..1 cannot overshoot the targets. For
        // example, 20.dp and 13.dp at progress 0.5 give 20 + (4 - 20) * 0.5 = 12.dp and 13 + (5 -
        // 13) * 0.5 = 9.dp.
        val progress = renderProgress.coerceIn(0f, 1f)
        // Moves from the given insets towards the collapsed ones as progress grows.
        return ComposedLayout(
            resolvedPadding + (bottomInset - resolvedPadding) * progress,
            disabledRenderProgress + (Gap - disabledRenderProgress) * progress
        )
    }

    fun resolveTrailingWidth(resolvedExtra: Dp, enabled: Boolean): Dp {
        // When enabled, the width is returned unchanged, even if it is 0.dp.
        if (enabled) return resolvedExtra
        // When disabled, the width is raised to at least MinComposerInset (32.dp). For example,
        // 20.dp becomes 32.dp, while 40.dp stays 40.dp.
        return maxOf(resolvedExtra, MinComposerInset)
    }

    /**
     * This maps a tap position to a character offset in the laid-out text. It returns null
     * whenever the tap cannot be tied to a real character of the current text.
     */
    fun characterOffsetAt(
        committedState: TextLayoutResult?,
        text: String,
        resolvedLayout: Offset
    ): Int? {
        // Empty text, or no layout yet, never maps to an offset.
        if (text.isEmpty() || committedState == null) return null
        val projection = committedState.size
        val layout = committedState.multiParagraph
        // A layout measured for different text is ignored, so an offset from an outdated layout is
        // never applied to the new text.
        if (committedState.layoutInput.text.text != text) return null
        val y = resolvedLayout.y
        val x = resolvedLayout.x
        // Taps outside the layout's box return null, so nothing snaps to the nearest character.
        if (y < 0f || y >= projection.height ||
            x < 0f || x >= projection.width
        ) {
            return null
        }
        val line = layout.getLineForVerticalPosition(y)
        // minOf and maxOf keep the bounds ordered whichever way getLineLeft and getLineRight
        // report them.
        val lineLeft = minOf(committedState.getLineLeft(line), committedState.getLineRight(line))
        val lineRight = maxOf(committedState.getLineLeft(line), committedState.getLineRight(line))
        // A tap inside a line's vertical band but past the end of a short line returns null,
        // instead of placing the cursor at the line's end.
        if (y < layout.getLineTop(line) || y >= layout.getLineBottom(line) ||
            x < lineLeft || x >= lineRight
        ) {
            return null
        }
        val offset = layout.getOffsetForPosition(resolvedLayout)
        // The final range check keeps the result within 0..text.length. An offset outside that
        // range becomes null.
        return offset.takeIf { it in 0..text.length }
    }

    fun resolveComposerStatus(
        isEnabled: Boolean,
        isFocused: Boolean,
        isVoiceRecording: Boolean,
        isVoiceTranscribing: Boolean,
        isCancelable: Boolean,
        isResolvedSendable: Boolean,
        hasGeneratingAttachments: Boolean,
        isBlocked: Boolean,
        isRequestStarting: Boolean,
        isRequestInFlight: Boolean
    ): SendState {
        // The branches are checked in order, and the first match wins. For example, enabled, not
        // starting, not recording, no generating attachments, not transcribing, not focused and
        // cancelable gives READY. The same inputs with isFocused set give RUNNING if
        // isResolvedSendable is true, and INTERRUPTING otherwise.
        return when {
            // When disabled, only an in-flight request keeps a non-DISABLED state. Transcribing
            // takes priority over focus.
            !isEnabled && isRequestInFlight && isVoiceTranscribing -> SendState.INTERRUPTING
            !isEnabled && isRequestInFlight && isFocused -> {
                if (isResolvedSendable) {
                    SendState.RUNNING
                } else {
                    SendState.INTERRUPTING
                }
            }
            // Any other disabled case is DISABLED, whatever the remaining flags say.
            !isEnabled -> SendState.DISABLED
            // While a request is starting, the order is transcribing, then recording, then focus,
            // then IDLE. Attachments and isCancelable are not consulted in this branch.
            isRequestStarting -> if (isVoiceTranscribing) {
                SendState.INTERRUPTING
            } else if (isVoiceRecording) {
                SendState.SENDING
            } else if (isFocused) {
                if (isResolvedSendable) {
                    SendState.RUNNING
                } else {
                    SendState.INTERRUPTING
                }
            } else {
                SendState.IDLE
            }
            isVoiceRecording -> SendState.SENDING
            // Generating attachments together with isBlocked gives READY before transcribing or
            // focus is checked.
            hasGeneratingAttachments && isBlocked -> SendState.READY
            isVoiceTranscribing -> SendState.INTERRUPTING
            isFocused -> if (isResolvedSendable) {
                SendState.RUNNING
            } else {
                SendState.INTERRUPTING
            }
            // Generating attachments without isBlocked gives IDLE, even when isCancelable is true.
            hasGeneratingAttachments -> SendState.IDLE
            isCancelable -> SendState.READY
            else -> SendState.IDLE
        }
    }

    // Colors the part of `after` that differs from `before`; common prefix and suffix keep the muted color.
    @Composable
    fun diffAnnotatedString(before: String, after: String): AnnotatedString {
        // The unchanged parts use the secondary colour, and the changed middle uses the primary
        // colour.
        val unchangedColor = getThemeLocals().textSecondary
        val defaultColor = getThemeLocals().textPrimary
        // The common prefix length is the number of leading character pairs that match.
        val prefixLength = before.zip(after).takeWhile { (old, new) -> old == new }.size
        // The suffix search is limited to the characters left after the prefix in the shorter
        // string, so the prefix and suffix never overlap. For example, "hello world" and "hello
        // there world" give a prefix of 6 and a suffix of 5, so "there " is highlighted.
        val suffixLength = (0 until minOf(before.length, after.length) - prefixLength)
            .takeWhile { offset ->
                before[before.lastIndex - offset] == after[after.lastIndex - offset]
            }
            .size
        // This is the end of the changed region in after. It equals prefixLength when text was
        // only deleted.
        val newChangedEnd = after.length - suffixLength
        return buildAnnotatedString {
            if (prefixLength > 0) {
                withStyle(SpanStyle(color = unchangedColor)) {
                    append(after.substring(0, prefixLength))
                }
            }
            // For a pure deletion, such as "abc" to "ac", the prefix is 1, the suffix is 1 and the
            // end is 1, so nothing is highlighted and "a" and "c" stay muted.
            if (newChangedEnd > prefixLength) {
                withStyle(SpanStyle(color = defaultColor)) {
                    append(after.substring(prefixLength, newChangedEnd))
                }
            }
            if (suffixLength > 0) {
                withStyle(SpanStyle(color = unchangedColor)) {
                    append(after.substring(newChangedEnd))
                }
            }
        }
    }

    /**
     * This waits until the editor is visible and its laid-out text matches the editor text, then
     * requests focus and optionally shows the keyboard. If those conditions never hold, it stays
     * suspended until its coroutine is cancelled.
     */
    suspend fun awaitFocusAndLog(
        keyboardController: SoftwareKeyboardController?,
        editorVisible: MutableState<Boolean>,
        editorValue: MutableState<TextFieldValue>,
        layoutText: MutableState<String?>,
        focusRequest: FocusRequester,
        trigger: String,
        showKeyboard: Boolean,
    ) {
        // A hidden editor returns at once, without waiting or logging.
        if (!readFlag(editorVisible)) return
        val text = editorValue.value.annotatedString.text
        // The wait is logged only when the layout lags behind the text, with lengths and the
        // cursor offset but not the text itself.
        if (layoutText.value != text) {
            val message = "composer_focus_layout_wait trigger=$trigger text_length=${text.length} " +
                "layout_length=${layoutText.value?.length ?: 0} " +
                "selection_offset=${editorValue.value.selection.end}"
            AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
        }
        // Suspends until the laid-out text matches the editor text
        (snapshotFlow { Triple(layoutText.value, editorValue.value, editorVisible.value) }).first() { (layout, value, visible) ->
            visible && layout == value.annotatedString.text
        }
        // Visibility is read again after resuming, so an editor hidden in the meantime is not
        // focused.
        if (readFlag(editorVisible)) {
            // requestFocus runs inside runCatching. If it throws, for example because the
            // requester is not attached to a node, the keyboard is not shown and nothing is
            // rethrown.
            val focusResult = runCatching { focusRequest.requestFocus() }
            // The keyboard is shown only when focus succeeded, the editor is still visible, and
            // the caller asked for it. A null controller skips the show but still logs.
            if (focusResult.isSuccess && editorVisible.value && showKeyboard) {
                if (keyboardController != null) {
                    ((keyboardController as SoftwareKeyboardController)).show()
                }
                val message = "composer_keyboard_show trigger=$trigger"
                if (
                    !message.startsWith("technical_event ", false) &&
                    !message.startsWith("technical_telemetry ", false)
                ) {
                    message.startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.logApp(message)
            }
        }
    }

    /**
     * Counts lines as newlines plus one. For example, "a\nb\n" gives 3, and the empty string gives
     * 1.
     */
    fun countLines(s: String): Int {
        if (s.isEmpty()) return 1
        var n = 1
        for (ch in s) {
            if (ch == '\n') n++
        }
        return n
    }

    /**
     * This is the same read as readFlag, but it takes a MutableState.
     */
    fun readBooleanState(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    @JvmStatic
    fun finishKeyboardSession(
        composerState: SessionComposerState,
        focusHolder: FocusManager,
        keyboardController: SoftwareKeyboardController?,
        editingState: MutableState<Boolean>,
    ) {
        // The editing flag is cleared first, then the holder's dirty mark, then focus, then the
        // keyboard. A null editingState on the input skips only the dirty reset.
        writeFlag(editingState, false)
        composerState.input.editingState?.isDirty = false
        ((focusHolder as FocusManager)).clearFocus(true)
        if (keyboardController != null) {
            ((keyboardController as SoftwareKeyboardController)).hide()
        }
    }

    // Drawing functions for the status card, the label row, the skeleton placeholder, the voice
    // button and the mute button.

    @Composable
    fun drawStatusCard(
        text: String,
        tag: String,
        onClose: () -> Unit,
        icon: IconGlyph = IconGlyph.FileList3Line,
        isError: Boolean = false,
    ) {
        // In the error state, the text, the leading glyph and the close glyph all use the error
        // colour.
        val textColor = if (isError) getThemeLocals().error else getThemeLocals().textPrimary
        // The whole card is the tap target for onClose. The outer horizontal padding sits outside
        // the clipped background, while the trailing padding sits inside it, around the content.
        Row(
            modifier =
                Modifier
                    .padding(horizontal = 10.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(getThemeLocals().fill)
                    .testTag(tag)
                    .clickable(onClick = onClose)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The glyph and text share a tighter 4.dp gap than the 6.dp gap before the close
            // glyph.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier,
            ) {
                drawGlyph(
                    icon,
                    16.sp,
                    textColor,
                )
                Text(
                    text = text,
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 24.sp,
                )
            }
            // The close glyph follows the text color in the error state.
            val closeTint = if (!isError) getThemeLocals().textSecondary else textColor
            drawGlyph(
                IconGlyph.CloseLine,
                14.sp,
                closeTint,
            )
        }
    }

    @Composable
    fun drawLabelRow(
        text: String,
        isMine: Boolean,
        onClick: (() -> Unit)?,
        modifier: Modifier,
    ) {
        // Rows marked as the user's own use the primary text colour, and all others use the
        // tertiary colour.
        val labelColor = if (isMine) {
            getThemeLocals().textPrimary
        } else {
            getThemeLocals().textTertiary
        }
        // clickable is added only when onClick is non-null, so a row without a handler has no
        // ripple and no click semantics.
        var clickModifier: Modifier = Modifier
        if (onClick != null) {
            clickModifier = clickModifier.clickable(onClick = onClick)
        }
        // The label is right-aligned in a 32.dp-high box, and a long label is cut to one line with
        // an ellipsis.
        Box(
            contentAlignment = Alignment.CenterEnd,
            modifier = modifier
                .height(32.dp)
                .then(clickModifier)
                .padding(horizontal = 4.dp),
        ) {
            Text(
                text = text,
                color = labelColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

    @Composable
    fun drawSkeletonPlaceholder(modifier: Modifier = Modifier) {
        val transition = rememberInfiniteTransition(label = "composer-option-skeleton")
        // The offset runs in pixels from -160 to 240 over 1250 ms and then jumps back. At -160 the
        // 120 px band covers -160..-40, fully left of the box.
        val offsetX by transition.animateFloat(
            initialValue = -160f,
            targetValue = 240f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(
                        durationMillis = 1250,
                        easing = LinearEasing,
                    ),
                    repeatMode = RepeatMode.Restart,
                ),
            label = "composer-option-skeleton-offset",
        )
        // The band fades from fill to the brighter container colour and back to fill. With the
        // default clamp tiling, the area outside the band stays in fill.
        val colors = listOf(
            getThemeLocals().fill,
            getThemeLocals().surfaceContainerHigh,
            getThemeLocals().fill,
        )
        // A 120 px wide gradient band that sweeps horizontally across the placeholder.
        val shimmer = Brush.linearGradient(
            colors = colors,
            start = Offset(offsetX, 0f),
            end = Offset(offsetX + 120f, 0f),
        )
        // The placeholder is a fixed 56 by 14 dp bar with 4.dp corners. The animated brush is its
        // only content.
        Box(
            modifier = modifier
                .width(56.dp)
                .height(14.dp)
                .background(shimmer, RoundedCornerShape(4.dp)),
        )
    }

    @JvmStatic
    @JvmName("drawVoiceButton")
    @Composable
    fun drawVoiceButton(
        buttonSize: Dp,
        enabled: Boolean,
        tag: String,
        onClick: () -> Unit,
        hovered: Boolean,
        borderColor: Color? = null,
    ) {
        // The accessibility label is looked up by key on every composition.
        val accessibilityLabel = localizedString(
            "realtime_voice.start_accessibility",
        )
        // When hovered, the background uses borderColor, or accent if that is null. Otherwise it
        // uses the primary text colour.
        val backgroundModifier = if (hovered) {
            Modifier.background(
                borderColor ?: getThemeLocals().accent,
                CircleShape,
            )
        } else {
            Modifier.background(
                getThemeLocals().textPrimary,
                CircleShape,
            )
        }
        // clip comes before background and clickable, so both the fill and the press ripple stay
        // inside the circle. A disabled button keeps its look but ignores taps.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(buttonSize)
                .clip(CircleShape)
                .then(backgroundModifier)
                .testTag(tag)
                .semantics {
                    this.contentDescription = accessibilityLabel
                }
                .clickable(
                    enabled = enabled,
                    onClick = onClick,
                ),
        ) {
            when {
                hovered -> {
                    // The hovered state draws a drawable loaded by resource id, at 20.dp. The
                    // plain state draws a glyph at 20.sp.
                    val hoverImageResource = painterResource(2131231017)
                    Icon(
                        painter = hoverImageResource,
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp),
                        tint = getThemeLocals().onPrimary,
                    )
                }
                else -> {
                    drawGlyph(
                        IconGlyph.VoiceAiLine,
                        20.sp,
                        getThemeLocals().onPrimary,
                    )
                }
            }
        }
    }

    @JvmStatic
    @JvmName("drawMuteButton")
    @Composable
    fun drawMuteButton(
        isMuted: Boolean,
        buttonSize: Dp,
        isActive: Boolean,
        tag: String,
        onClick: () -> Unit,
    ) {
        // The label names the action a tap would perform, so a muted button announces unmute.
        val muteAccessibilityLabel = localizedString(
            if (isMuted) {
                "realtime_voice.unmute_accessibility"
            } else {
                "realtime_voice.mute_accessibility"
            },
        )
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(buttonSize)
                .clip(CircleShape)
                .background(
                    if (isActive) {
                        // The circle is filled only while active. Otherwise it is transparent, and
                        // only the glyph shows.
                        getThemeLocals().surfaceContainerHigh
                    } else {
                        Color.Transparent
                    },
                    CircleShape,
                )
                .testTag(tag)
                .semantics {
                    this.contentDescription = muteAccessibilityLabel
                }
                .clickable(onClick = onClick),
        ) {
            drawGlyph(
                when {
                    // The glyph shows the current state: the crossed-out mic while muted.
                    isMuted -> IconGlyph.MicOffLine
                    else -> IconGlyph.MicLine
                },
                18.sp,
                getThemeLocals().textPrimary,
            )
        }
    }

    /**
     * This glyph size is shared by AddButton, AttachmentLoader and CloseButton.
     */
    private val IconSize = 20.sp
    /**
     * This is the fixed box size around the attachment loader's spinning glyph.
     */
    private val LoaderSize = 40.dp

    @Composable
    private fun Modifier.withOptionalBackground(highlighted: Boolean): Modifier {
        // When not highlighted, the receiver is returned unchanged, so the modifier chain stays
        // the same.
        if (!highlighted) return this

        // The rectangle fill is applied after AddButton's CircleShape clip, so it shows as a
        // circle.
        return background(getThemeLocals().iconInverse, RectangleShape)
    }

    @Composable
    @JvmStatic
    @JvmName("AddButton")
    fun AddButton(
        clickable: Boolean,
        size: Dp,
        highlighted: Boolean,
        onClick: (() -> Unit)?
    ) {
        val iconColor = getThemeLocals().iconPrimary
        // remember(onClick) keeps one non-null wrapper per onClick instance, so clickable sees a
        // stable lambda across recompositions.
        val handleClick: () -> Unit = remember(onClick) {
            {
                onClick?.invoke()
            }
        }

        // The button is clickable only when clickable is true and onClick is non-null. A null
        // handler disables it whatever clickable says.
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .withOptionalBackground(highlighted)
                .testTag("composer.addButton")
                .clickable(enabled = clickable && onClick != null, onClick = handleClick),
            contentAlignment = Alignment.Center
        ) {
            drawGlyph(
                glyph = IconGlyph.AddLine,
                size = IconSize,
                color = iconColor
            )
        }
    }

    @Composable
    fun AttachmentLoader() {
        val transition = rememberInfiniteTransition(label = "attachmentPreparationLoader")
        // The glyph turns once every 900 ms, and the angle jumps from 360 back to 0 each cycle.
        val rotation by transition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 900, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "attachmentPreparationLoaderAngle"
        )
        // A 20.sp glyph is centred in a 40.dp box, so the loader takes the same space wherever it
        // appears.
        Box(
            modifier = Modifier.size(LoaderSize),
            contentAlignment = Alignment.Center,
        ) {
            drawGlyph(
                glyph = IconGlyph.Loader4Line,
                size = IconSize,
                color = getThemeLocals().iconSecondary,
                modifier = Modifier.rotate(rotation)
            )
        }
    }

    @Composable
    @JvmStatic
    @JvmName("IconLabel")
    fun IconLabel(
        icon: AvailableModel,
        text: String,
        onSurface: Boolean,
        targetWidth: Dp,
        testTag: String,
        onClick: () -> Unit
    ) {
        // targetWidth sets both sides of a circular hit area. When onSurface is false, taps are
        // disabled, while the content description stays.
        Box(
            modifier = Modifier
                .size(targetWidth)
                .clip(CircleShape)
                .testTag(testTag)
                .semantics { contentDescription = text }
                .clickable(enabled = onSurface, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            val glyph = icon.toIconGlyph()
            // The tint follows the same flag as the click: the primary icon colour when enabled,
            // tertiary otherwise.
            val iconTint = if (onSurface) {
                getThemeLocals().iconPrimary
            } else {
                getThemeLocals().iconTertiary
            }
            drawGlyph(
                glyph = glyph,
                size = 18.sp,
                color = iconTint
            )
        }
    }

    @Composable
    fun Divider(
        size: Dp,
        modifier: Modifier
    ) {
        // The content description is loaded by resource id and applied to the whole box.
        val description = LocalizedStrings.stringResource(2131886689)

        // This draws an 18.dp circular progress indicator with a 1.5.dp stroke, centred in a box
        // of the given size.
        Box(
            modifier = modifier
                .size(size)
                .semantics { contentDescription = description },
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = getThemeLocals().iconTertiary,
                strokeWidth = 1.5.dp
            )
        }
    }

    @Composable
    @JvmStatic
    @JvmName("CloseButton")
    fun CloseButton(
        size: Dp,
        testTag: String,
        onClick: () -> Unit
    ) {
        // The label is looked up by key on every composition.
        val description = localizedString("realtime_voice.end_accessibility")

        // The close button inverts the icon colours: an iconPrimary fill with an iconInverse
        // glyph.
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(getThemeLocals().iconPrimary, CircleShape)
                .testTag(testTag)
                .semantics { contentDescription = description }
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            drawGlyph(
                glyph = IconGlyph.CloseLine,
                size = IconSize,
                color = getThemeLocals().iconInverse
            )
        }
    }

    // ---- The send button's row, as InputFieldLambda restarts it ----

    /**
     * The composer bar's send/stop button ([app.chat.render]) while [enabled]; a disabled row shows the button and
     * ignores its taps. The colours override the ready state's. (Guess from the restart lambda's arguments.)
     */
    @JvmStatic
    @JvmName("runControlRow")
    @Composable
    fun runControlRow(
        enabled: Boolean,
        status: SendState,
        onSend: () -> Unit,
        onStop: () -> Unit,
        minBottomInset: Dp,
        maxBottomInset: Dp,
        containerColor: Color? = null,
        contentColor: Color? = null,
    ) {
        // A disabled row keeps the status look. The send and stop callbacks are swapped for
        // no-ops, so a READY or RUNNING button still shows as tappable but does nothing.
        app.chat.render(
            status,
            if (enabled) onSend else ({}),
            if (enabled) onStop else ({}),
            minBottomInset,
            maxBottomInset,
            containerColor = containerColor,
            contentColor = contentColor,
        )
    }

    // ---- The sized badge and icon RenderLambda2 restarts (guesses: no body anywhere) ----

    /** A round accent badge [size] across, within [modifier]. */
    @JvmStatic
    @JvmName("SizedBadge")
    @Composable
    fun SizedBadge(size: Dp, modifier: Modifier) {
        // A filled accent circle. Its size comes only from size, applied after the caller's
        // modifier.
        androidx.compose.foundation.layout.Box(
            modifier.size(size).background(getThemeLocals().accent, androidx.compose.foundation.shape.CircleShape),
        )
    }

    /** A placeholder icon [size] across (one solid rounded square in the muted colour), within [modifier]. */
    @JvmStatic
    @JvmName("SizedIcon")
    @Composable
    fun SizedIcon(size: Dp, modifier: Modifier) {
        // The corner radius is a quarter of the size. For example, a 24.dp icon gets 6.dp corners.
        androidx.compose.foundation.layout.Box(
            modifier.size(size).background(
                getThemeLocals().textSecondary,
                androidx.compose.foundation.shape.RoundedCornerShape(size / 4),
            ),
        )
    }

    // ---- The value StateThunk's mode 1 takes a snapshot of ----

    /** What [state] holds now. */
    @JvmStatic
    fun snapshotOf(state: State<*>): Any? = state.value

    /**
     * [drawLabelRow] as its Java restart lambda (ActionContentLambda) calls it, with the changed flags and the
     * composer first: [text] on the row across [modifier], [onClick] on tap, in the primary colour when [isMine].
     */
    @JvmStatic
    fun drawLabelRow(changed: Int, composer: androidx.compose.runtime.Composer, modifier: Modifier, text: String, onClick: () -> Unit, isMine: Boolean) {
        // This overload takes its arguments in a different order, with a non-null onClick, and
        // forwards them to the composable drawLabelRow above.
        app.navigation.restart(composer, changed) { drawLabelRow(text, isMine, onClick, modifier) }
    }

    // The send button as TextFieldRenderer (a Java restart lambda) recomposes it, on this object.

    /** The composer bar's round send/stop button ([app.chat.render]), under the object's name. */
    @JvmStatic
    @JvmName("render")
    @Composable
    fun render(
        status: SendState,
        onSend: () -> Unit,
        onStop: () -> Unit,
        minBottomInset: Dp,
        maxBottomInset: Dp,
        testTag: String = "composer.sendButton",
        containerColor: Color? = null,
        contentColor: Color? = null,
    ) = app.chat.render(status, onSend, onStop, minBottomInset, maxBottomInset, testTag, containerColor, contentColor)

    // The voice button as VoiceButtonLambda's variant 0 recomposes it, on this object.

    /** The composer's round voice button ([app.chat.VoiceButton]), under the object's name. */
    @JvmStatic
    @JvmName("VoiceButton")
    @Composable
    fun VoiceButton(
        state: VoiceInputState,
        enabled: Boolean,
        size: Dp,
        highlighted: Boolean = true,
        onPress: () -> Unit,
        onRelease: () -> Unit,
    ) = app.chat.VoiceButton(state, enabled, size, highlighted, onPress, onRelease)


    // ---- The Java call form (changed flags and composer first) app.ui3.DispatchAction restarts ----
    @JvmStatic
    fun ExpandTextButton(changed: Int, composer: androidx.compose.runtime.Composer, onExpandText: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a0108, changed, app.ui3.DispatchAction(changed, 8, onExpandText)) { app.chat.ExpandTextButton(onExpandText) }
}

/*
 * Round send/stop/loader button of the composer bar. Only READY (send) and
 * RUNNING (stop) are clickable; the optional colors override READY only.
 */
@Composable
fun render(
    status: SendState,
    onSend: () -> Unit,
    onStop: () -> Unit,
    minBottomInset: Dp,
    maxBottomInset: Dp,
    testTag: String = "composer.sendButton",
    containerColor: Color? = null,
    contentColor: Color? = null,
) {
    // READY uses the caller's container colour when one is given. SENDING, RUNNING and
    // INTERRUPTING always use accent, and every other status, such as IDLE or DISABLED, uses the
    // tertiary text colour.
    val bg =
        when (status) {
            SendState.READY -> containerColor ?: getThemeLocals().accent
            SendState.SENDING, SendState.RUNNING, SendState.INTERRUPTING -> getThemeLocals().accent
            else -> getThemeLocals().textTertiary
        }
    // The content colour override applies only to READY. Every other status uses onPrimary.
    val content =
        when (status) {
            SendState.READY -> contentColor ?: getThemeLocals().onPrimary
            else -> getThemeLocals().onPrimary
        }

    val isPrimary = status == SendState.READY
    // SENDING and INTERRUPTING are not clickable, so a second send or stop cannot be issued while one
    // is in flight.
    val isInteractive = isPrimary || status == SendState.RUNNING
    // Non-interactive states get a remembered no-op, so clickable sees the same lambda instance on
    // every recomposition.
    val onClick =
        when {
            isPrimary -> onSend
            status == SendState.RUNNING -> onStop
            else -> remember { {} }
        }

    // The outer box is the tap target and the inner box is the painted circle. For example, 48.dp
    // and 36.dp give a 6.dp unpainted tap margin on each side. Because size respects incoming
    // constraints, an inner size larger than the outer one is reduced to the outer size.
    Box(
        modifier =
            Modifier
                .size(minBottomInset)
                .clip(CircleShape)
                .testTag(testTag)
                .clickable(enabled = isInteractive, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier =
                Modifier
                    .size(maxBottomInset)
                    .clip(CircleShape)
                    .background(bg, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            when (status) {
                SendState.SENDING, SendState.INTERRUPTING -> {
                    // The transition exists only while SENDING or INTERRUPTING, so leaving those
                    // states drops it and the spinner restarts from 0 degrees next time.
                    val transition = rememberInfiniteTransition(label = "composerLoader")
                    // The loader completes one turn every 900 ms with linear easing.
                    val angle =
                        transition.animateFloat(
                            initialValue = 0f,
                            targetValue = 360f,
                            animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Restart),
                            label = "composerLoaderAngle",
                        )
                    // The angle is read inside the graphicsLayer block, so each frame updates only
                    // the layer's rotation and does not recompose the button.
                    drawGlyph(
                        IconGlyph.Loader4Line,
                        20.sp,
                        content,
                        Modifier.graphicsLayer { rotationZ = angle.value },
                    )
                }

                // RUNNING draws the stop glyph. The remaining statuses (READY, IDLE, DISABLED)
                // fall through to the up arrow.
                SendState.RUNNING ->
                    drawGlyph(IconGlyph.StopMiniFill, 20.sp, content)

                else ->
                    drawGlyph(IconGlyph.ArrowUpLine, 20.sp, content)
            }
        }
    }
}

/**
 * Run control row: while running, shows a stop button next to a ready send button;
 * otherwise a single button in the given state.
 */
@Composable
fun runControlRow(
    isRunning: Boolean,
    sendState: SendState,
    sendRunning: () -> Unit,
    onStartPlanning: () -> Unit,
    size: Dp = ChatButtons.ComposerButtonSize,
    size2: Dp = size,
    containerColor: Color?,
    contentColor: Color?,
) {
    // Both buttons share the size defaults, which come from ChatButtons.ComposerButtonSize (32.dp)
    // rather than the top-level 40.dp.
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Two buttons appear only when isRunning is true and the status is RUNNING. isRunning
        // alone, with any other status, shows the single button.
        if (isRunning && sendState == SendState.RUNNING) {
            // Stop button
            render(
                status = sendState,
                onStop = sendRunning,
                onSend = onStartPlanning,
                minBottomInset = size,
                maxBottomInset = size2,
                testTag = "composer.stopButton",
            )
            // The 8.dp spacer separates the stop button from the extra send button.
            Spacer(Modifier.width(8.dp))

            // The second button is forced to READY, so it sends through onStartPlanning while the
            // run continues. The colour overrides apply only to this button.
            render(
                status = SendState.READY,
                onStop = sendRunning,
                onSend = onStartPlanning,
                minBottomInset = size,
                maxBottomInset = size2,
                containerColor = containerColor,
                contentColor = contentColor,
            )
        } else {
            // With a single button, the status decides both the look and which callback the tap
            // reaches.
            render(
                status = sendState,
                onStop = sendRunning,
                onSend = onStartPlanning,
                minBottomInset = size,
                maxBottomInset = size2,
                containerColor = containerColor,
                contentColor = contentColor,
            )
        }
    }
}

val roleOf: IconGlyph = IconGlyph.TodoLine
/**
 * This is 24.dp outside ChatButtons. Code inside the object sees its own 12.dp value instead.
 */
val ComposerCornerRadius = 24.dp
val ComposerMinHeight = 48.dp
val ComposerMaxHeight = 240.dp
val ComposerHorizontalPadding = 16.dp
val ComposerVerticalPadding = 8.dp
val ComposerIconSize = 24.dp
/**
 * This is 40.dp here. ChatButtons' member with the same name is 32.dp.
 */
val ComposerButtonSize = 40.dp
/**
 * Content uses this as the bar height whenever the voice state is anything other than Idle.
 */
val VoiceInputHeight = 56.dp
val ComposerElevation = 2.dp
val ComposerBorderWidth = 1.dp
val AttachmentChipHeight = 32.dp
val AttachmentSpacing = 8.dp
val ActionSpacing = 4.dp
/**
 * Content falls back to this cap when the style gives no maxInputHeight.
 */
val DefaultMaxInputHeight = 160.dp
val ComposerBottomSpacing = 12.dp
val ComposerContentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
val PlaceholderStartPadding = 4.dp
/**
 * This is 36.dp here. ChatButtons' SendButtonSize is 48.dp.
 */
val SendButtonSize = 36.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun Content(
    state: ComposerState,
    actions: ActionSet,
    style: ComposerStyle,
    automation: ComposerAutomation,
    onApproval: (app.model.Approval, app.model.PermissionDecision, String?) -> Unit,
) {
    // The grouped state and actions are unpacked into locals once per composition. The lambdas
    // built below capture these values, so any value a long-lived effect needs current is wrapped
    // in rememberUpdatedState instead.
    val content = state.input.text
    val onTextChange = actions.onTextChange
    val isGenerating = state.input.isGenerating
    val voiceInputState = state.voice.state
    val onStartVoice = actions.voice.onStart
    val voiceSession = state.voice.session
    val onCancelVoice = actions.voice.onCancel
    val onStopVoice = actions.voice.onStop
    val hasToolSelection = state.menus.hasToolSelection
    val isAttachMenuOpen = state.menus.isAttachMenuOpen
    val onToggleAttachMenu = actions.onToggleAttachMenu
    val files = state.attachments.files
    val images = state.attachments.images
    val isUploading = state.attachments.isUploading
    val showAllAttachments = state.attachments.showAll
    val selectionMode = state.attachments.selectionMode
    val isToolsMenuOpen = state.menus.isToolsMenuOpen
    val isFocusLocked = state.focus.isFocusLocked
    val focusRequests = state.focus.focusRequests
    val clearRequests = state.focus.clearRequests
    val onOpenTools = actions.tools.onOpen
    val hasQueuedMessages = state.menus.hasQueuedMessages
    val hasDrafts = state.menus.hasDrafts
    val isEditable = state.input.isEditable
    val placeholder = state.input.placeholder
    val disabledText = state.input.disabledText
    val collapsedHeight = style.collapsedHeight
    val expandedHeight = style.expandedHeight
    val cornerRadius = style.cornerRadius
    val inputHeight = style.inputHeight
    val collapsedHorizontalPadding = style.collapsedHorizontalPadding
    val collapsedVerticalPadding = style.collapsedVerticalPadding
    val collapsedIconPadding = style.collapsedIconPadding
    val compactActions = style.compactActions
    val maxInputHeight = style.maxInputHeight
    val contentPadding = style.contentPadding
    val buttonSize = style.buttonSize
    val compose = actions.onSend
    val onFocus = actions.onFocus
    val isActive = state.input.isActive
    val restoreFocus = state.focus.restoreFocus
    val autoFocus = state.input.autoFocus
    val isPinned = state.focus.isPinned
    val onExpandEditor = actions.onExpandEditor
    val isExpandedEditor = state.input.isExpandedEditor
    val onCollapseEditor = actions.onCollapseEditor
    val focusKey = state.focus.key
    val isLocked = state.input.isLocked
    val isCancelling = state.input.isCancelling
    val onToolsClick = actions.onToolsClick
    val onValueChange = actions.onValueChange
    val onVoiceTextConsumed = actions.voice.onTextConsumed
    val pendingCursor = state.voice.pendingCursor
    val isDictating = state.voice.isDictating

    // This is set only by handleFocusChange, and it is read by the expansion, keyboard and click
    // logic below.
    var isInputFocused by remember { mutableStateOf(false) }
    // This is the shared request-and-record flag for the soft keyboard. Several effects set it to
    // true, and the effect keyed on it then actually requests focus and shows the keyboard.
    val keyboardVisible = remember { mutableStateOf(false) }
    // This stays null until a menu opens or closes. The tools-click handler and the menu-change
    // effect then set it to whether a menu is opening.
    var menuTransition by remember { mutableStateOf<Boolean?>(null) }
    val pendingDismiss = remember { mutableStateOf<Job?>(null) }
    val pendingMenuAction = remember { mutableStateOf<Job?>(null) }
    // This is set by a clear request and reset by the next honoured focus request. While set, a
    // newly added attachment does not pull focus back.
    val suppressAutoFocus = remember { mutableStateOf(false) }

    // Any voice state other than Idle counts as active, including Transcribing and Polishing.
    val isVoiceActive = voiceInputState != VoiceInputState.Idle
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The view tree's lifecycle owner is preferred. When it is not found, the composition's
    // lifecycle is used.
    val hostLifecycle = LocalView.current.findViewTreeLifecycleOwner()?.lifecycle ?: lifecycle
    // The pause observer reads this, so it releases the holder current at pause time rather than
    // the one it was created with.
    val currentTextFieldHolder = rememberUpdatedState(state.input.textFieldHolder)
    // 텍스트 필드 홀더가 바뀔 때마다 새로 만드는 식별 토큰
    val holderToken = remember(state.input.textFieldHolder) { Any() }
    // Auto-focus is allowed only on an active screen with an editable, active composer that asks
    // for it and has no voice input. While generating, it is allowed only if queueing is
    // supported.
    val canAutoFocus = state.focus.isScreenActive && isEditable && isActive && autoFocus &&
        (!isGenerating || state.input.queueWhileGenerating) && !isVoiceActive
    val isVoiceSessionActive = voiceSession != null && voiceSession.isActive
    // This resets to false whenever the voiceSession instance changes, so the auto-focus callback
    // fires once per session.
    val voiceSessionHandled = remember(voiceSession) { mutableStateOf(false) }
    // Auto-focus is narrower than canAutoFocus: a live voice session or any open menu also blocks
    // it.
    val shouldAutoFocus = canAutoFocus && !isVoiceSessionActive && !isToolsMenuOpen && !isAttachMenuOpen
    // Long-running effects read this, so they see the current auto-focus decision without
    // restarting.
    val autoFocusState = rememberUpdatedState(shouldAutoFocus)
    val density = LocalDensity.current
    val ime = WindowInsets.ime
    val navigationBars = WindowInsets.navigationBars
    // 키보드가 닫혀 있고 입력이 비어 있으면 텍스트 영역을 숨긴다
    val hideForClosedKeyboard = if (state.input.collapseWhenKeyboardClosed && content.isBlank()) {
        // The derived state is remembered per density and inset objects. The keyboard counts as
        // closed when the IME bottom inset is not above the navigation bar's; for example, an IME
        // of 0 px against a 48 px bar counts as closed.
        val keyboardClosed = remember(density, ime, navigationBars) {
            derivedStateOf { ime.getBottom(density) <= navigationBars.getBottom(density) }
        }
        keyboardClosed.value
    } else {
        false
    }
    // Text is shown only when it is non-empty and not hidden for a closed keyboard.
    val showText = content.isNotEmpty() && !hideForClosedKeyboard
    // This is true when there is any file, any image, or a pending attachment.
    val hasAttachments = !(files.isEmpty() && images.isEmpty() && !state.attachments.hasPending)
    // && binds tighter than ||. The area shows for real attachments, or for queued messages or
    // drafts when the composer is not editing, has visible text, or is uploading.
    val showAttachmentArea = hasAttachments ||
        (hasQueuedMessages || hasDrafts) && (!state.input.isEditing || showText || isUploading)
    // Dictation cancels the editing-target mode, even when a target is set.
    val isEditingTarget = state.input.editingTarget != null && !isDictating
    var selectionMemory by remember { mutableStateOf(SelectionMemory()) }
    val fileIds = files.map { it.id }
    val imageIds = images.map { it.id }
    // The visible subset comes from the selection mode, the current ids, the show-all flag, and
    // what was visible last time.
    val resolvedAttachments =
        resolveVisibleAttachments(selectionMode, fileIds, imageIds, showAllAttachments, selectionMemory)
    val visibleAttachments =
        if (isEditingTarget) VisibleAttachments.expandAll(resolvedAttachments) else resolvedAttachments
    val visibleIds = visibleAttachments.ids
    // The memory is updated only after a composition is applied. If update returns an unequal
    // value, the write schedules one more composition.
    SideEffect { selectionMemory = selectionMemory.update(visibleAttachments) }
    // Files are filtered to the visible ids only outside dictation and editing. In those modes,
    // all files are passed on.
    val visibleFiles = if (!isDictating && !state.input.isEditing && !isEditingTarget) {
        files.filter { it.id in visibleIds }
    } else {
        files
    }
    // Images follow their own showAllImages flag instead of dictation, so files and images can be
    // filtered differently.
    val visibleImages = if (!state.attachments.showAllImages && !state.input.isEditing && !isEditingTarget) {
        images.filter { it.id in visibleIds }
    } else {
        images
    }
    // The effect restarts on any change of editing mode or attachment counts, but it selects
    // attachments only while an edit target is active.
    LaunchedEffect(isEditingTarget, state.input.isEditing, files.size, images.size) {
        if (isEditingTarget) state.attachments.select(files, images)
    }

    val isMenuOpen = isToolsMenuOpen || isAttachMenuOpen
    // Focus keeps the composer expanded only while the text area is not hidden for a closed
    // keyboard.
    val keepExpandedForFocus = isInputFocused && !hideForClosedKeyboard
    // A non-editable composer never expands. Otherwise any one of the listed reasons expands it.
    val isExpanded = isEditable && (isPinned || keepExpandedForFocus || showText || showAttachmentArea ||
        isVoiceActive || isExpandedEditor || isMenuOpen)
    val expandSpec = spring<Float>()
    // The starting value matches the current expansion, so the first frame shows the right size
    // without animating.
    val expandProgress = remember { Animatable(if (isExpanded) 1f else 0f) }
    // This stays false until the keyboard first closes. Until then, expansion changes snap instead
    // of animating.
    val animateExpansion = remember { mutableStateOf(false) }
    // The effect restarts on either key. A change of target mid-animation cancels the running
    // animation and starts the next one from the current value.
    LaunchedEffect(isExpanded, animateExpansion.value) {
        val target = if (isExpanded) 1f else 0f
        if (animateExpansion.value) {
            expandProgress.animateTo(target, expandSpec)
        } else {
            expandProgress.snapTo(target)
        }
    }
    // Reading the value here makes Content recompose on every animation frame, so the interpolated
    // metrics below follow it.
    val progress = expandProgress.value

    val isBlank = content.isBlank()
    val hasContent = !isBlank
    // Attachments or a pending attachment alone are enough to submit, even with blank text.
    val canSubmit = !isBlank || files.isNotEmpty() || images.isNotEmpty() || state.attachments.hasPending
    val isBusy = isLocked || isGenerating
    // Voice can start only when nothing is generating or cancelling and the voice state is exactly
    // Idle.
    val canUseVoice = !isGenerating && !isCancelling && voiceInputState == VoiceInputState.Idle
    // A blank transcript is treated as no transcript.
    val liveTranscript = state.voice.liveTranscript?.takeIf { it.isNotBlank() }
    val hasSendableText = !isBlank || liveTranscript != null
    var feedbackPlaceholder: String? = translatedString("workspace.feedback")
    // A lookup that returns the key unchanged is treated as missing, so the resource-id string is
    // used instead.
    if (feedbackPlaceholder == "workspace.feedback") feedbackPlaceholder = null
    val defaultPlaceholder = feedbackPlaceholder ?: resourceString(2131887244)
    // The voice hint is considered only for a voice session that exists but is not active, with
    // empty text, no side content and no blocking state.
    val showVoiceHintCandidate = if (voiceSession != null && !voiceSession.isActive) {
        val hasSideContent = showAttachmentArea || isUploading
        val isInteractionBlocked = !(isEditable && isActive && (autoFocus || state.input.isEditing) &&
            !isGenerating && !isCancelling && !isVoiceActive && !isDictating && !isExpandedEditor &&
            !isToolsMenuOpen && !isAttachMenuOpen)
        content.isEmpty() && !hasSideContent && !isInteractionBlocked
    } else {
        false
    }
    // Focusing the input hides the hint again.
    val showVoiceHint = showVoiceHintCandidate && !isInputFocused
    // Without a custom placeholder, the voice hint wins when it applies. Otherwise the supplied
    // placeholder is used, then the default. With a custom non-null placeholder, it is used as is.
    val placeholderText = if (!state.input.hasCustomPlaceholder || placeholder == null) {
        if (showVoiceHint) resourceString(2131886706) else placeholder ?: defaultPlaceholder
    } else {
        placeholder
    }
    val transcriptText = if (liveTranscript == null) null else rememberTranscriptText(content, liveTranscript)
    // Any voice state other than these four makes this false.
    val isVoiceFlowState = voiceInputState == VoiceInputState.Idle ||
        voiceInputState == VoiceInputState.Recording ||
        voiceInputState == VoiceInputState.Transcribing ||
        voiceInputState == VoiceInputState.Polishing
    // This is updated from each text layout and used as one of the inputs to lineCount.
    var measuredLineCount by remember { mutableStateOf(1) }
    // This holds a selection to apply once the field is ready. Text changes clear it, while
    // layout, focus and menu paths apply it.
    val pendingSelection = remember { mutableStateOf<TextRange?>(null) }
    // The local value starts with the cursor at the end of the current content and is used only
    // when no holder is supplied.
    val localTextValueState = remember { mutableStateOf(TextFieldValue(content, TextRange(content.length))) }
    // A holder's value state takes precedence, so swapping holders switches which state the field
    // reads and writes.
    val textValueState = state.input.textFieldHolder?.valueState ?: localTextValueState

    // Whenever the holder or screen activity changes, the current value is pushed to
    // onValueChange. The keyboard is requested only if auto-focus applies and the host is at least
    // RESUMED.
    LaunchedEffect(state.input.textFieldHolder, state.focus.isScreenActive) {
        if (state.focus.isScreenActive && autoFocusState.value &&
            hostLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            keyboardVisible.value = true
        }
        onValueChange(textValueState.value)
    }
    // The holder is released with this composer's token when the holder changes or the composer
    // leaves composition.
    DisposableEffect(state.input.textFieldHolder) {
        onDispose { state.input.textFieldHolder?.release(holderToken) }
    }
    val layoutDirection = LocalLayoutDirection.current
    val tappableBars = WindowInsets.tappableElementIgnoringVisibility
    val systemBars = WindowInsets.systemBarsIgnoringVisibility
    val scrollState = rememberScrollState()
    // External content replaces the field's text only when it differs. The cursor goes to
    // pendingCursor clamped to the text; for example, content "hello" with pendingCursor 10 puts
    // it at 5. The pending cursor is cleared afterwards even if the text already matched.
    LaunchedEffect(content, state.input.textFieldHolder) {
        val current = textValueState.value
        if (current.text != content) {
            val cursor = (pendingCursor ?: content.length).coerceIn(0, content.length)
            val updated = TextFieldValue(content, TextRange(cursor))
            textValueState.value = updated
            pendingSelection.value = null
            onValueChange(updated)
        }
        if (pendingCursor != null) state.voice.clearPendingCursor()
    }
    // The null key starts this collector once for the composer's lifetime. It pushes the initial
    // value and every later change outward, and an empty text marks the voice text as consumed.
    LaunchedEffect(null) {
        snapshotFlow { textValueState.value }.collect { value ->
            onValueChange(value)
            onTextChange(value.text)
            if (value.text.isEmpty()) onVoiceTextConsumed()
            pendingSelection.value = null
        }
    }
    LaunchedEffect(isExpanded, null) {}

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val textToolbar = LocalTextToolbar.current
    val configuration = LocalConfiguration.current
    val view = LocalView.current
    // This single requester is shared by every focus path below and handed to the layout through
    // textData.
    val focusRequester = remember { FocusRequester() }
    val heightState = remember { ComposerHeightState() }
    val maxHeight = maxInputHeight ?: DefaultMaxInputHeight
    val barHeight = if (isVoiceActive) VoiceInputHeight else inputHeight
    // The shape reads the height state together with the corner radius, bar height and progress.
    // currentBarHeight defers the same resolution until a caller invokes it.
    val shapeSpec = ComposerShapeSpec(heightState, cornerRadius, barHeight, progress)
    val currentBarHeight = { heightState.resolve(cornerRadius, barHeight, progress, density) }
    val actionWidth = actionButtonWidth(buttonSize, compactActions)
    // The height moves linearly with progress. For example, 46.dp collapsed and 86.dp expanded
    // give 66.dp at progress 0.5.
    val height = lerp(collapsedHeight, expandedHeight, progress)
    // The paddings and spacing interpolate from the style's collapsed values towards fixed
    // expanded values of 14, 10, 14 and 12 dp.
    val horizontalPadding = lerp(collapsedHorizontalPadding, 14.dp, progress)
    // A third argument of true, meaning dictation with a tool selected or chosen, is passed to
    // change the base vertical padding.
    val verticalPaddingBase = resolveVerticalPadding(
        collapsedVerticalPadding,
        buttonSize,
        isDictating && (state.menus.selectedTool != null || hasToolSelection),
    )
    val verticalPadding = lerp(verticalPaddingBase, 10.dp, progress)
    val iconPadding = lerp(collapsedIconPadding, 14.dp, progress)
    val iconSpacing = lerp(collapsedIconPadding, 12.dp, progress)
    val startPadding = contentPadding.calculateStartPadding(layoutDirection)
    val endPadding = contentPadding.calculateEndPadding(layoutDirection)
    // A static style pins the edge padding to progress 0, so it never follows the expansion.
    val edgePadding = buildEdgePadding(if (style.isStatic) 0f else progress, startPadding, endPadding)
    // The largest of the measured lines, the content's newline lines and the transcript's lines
    // wins. For example, "a\nb" with no transcript and a measured count of 1 gives 2.
    val lineCount = max(
        measuredLineCount,
        max(countLines(content), if (liveTranscript != null) countLines(liveTranscript) else 1),
    )
    // The expand button appears only for more than six lines, when an expand handler exists and
    // the editor is not already expanded.
    val showExpandButton = isEditable && showText && lineCount > 6 && !isExpandedEditor && onExpandEditor != null
    val statusBarTop = with(density) { WindowInsets.statusBars.getTop(density).toDp() }
    // The navigation bar inset is clamped to at least 0 before converting it to dp.
    val navigationBarBottom = navigationBars.getBottom(density).coerceAtLeast(0)
    var bottomInset = with(density) { navigationBarBottom.toDp() }
    // A hardware keyboard counts only when one is present and not hidden. Closing the soft
    // keyboard then does not collapse or unfocus the composer.
    val hasHardwareKeyboard = configuration.keyboard != Configuration.KEYBOARD_NOKEYS &&
        configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
    // isRaised uses the same reasons as isExpanded except focus, so it blocks collapse on keyboard
    // close only for lasting content.
    val isRaised = isEditable &&
        (isPinned || showText || showAttachmentArea || isVoiceActive || isExpandedEditor || isMenuOpen)
    if (isExpandedEditor) {
        // The expanded editor sits above the IME, or above the navigation bar, whichever is
        // taller.
        bottomInset = with(density) { ime.getBottom(density).coerceAtLeast(navigationBarBottom).toDp() }
    }
    val topShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    // Back collapses the expanded editor only when a collapse handler exists. Otherwise back falls
    // through to other handlers.
    BackHandler(enabled = isExpandedEditor && onCollapseEditor != null) { onCollapseEditor?.invoke() }

    // These rememberUpdatedState wrappers let the single keyboard collector below read current
    // values without restarting on every recomposition.
    val currentOnKeyboardHidden = rememberUpdatedState(actions.onKeyboardHidden)
    val currentInputFocused = rememberUpdatedState(isInputFocused)
    val currentPinned = rememberUpdatedState(isPinned)
    val currentHardwareKeyboard = rememberUpdatedState(hasHardwareKeyboard)
    val currentRaised = rememberUpdatedState(isRaised)
    val currentVoiceSessionActive = rememberUpdatedState(isVoiceSessionActive)
    // Collapse on keyboard close needs a voice session or the collapse flag, with no live session,
    // no visible text, no attachment area (or no attachments while an edit target is set), no
    // upload, no open menu, no expanded editor and no voice input.
    val currentCollapseOnKeyboardClose = rememberUpdatedState(
        (voiceSession != null || state.input.collapseWhenKeyboardClosed) && !isVoiceSessionActive && !showText &&
            (if (state.input.editingTarget == null) !showAttachmentArea else !hasAttachments) && !isUploading &&
            !isMenuOpen && !isExpandedEditor && !isVoiceActive
    )
    // 키보드가 닫히는 순간을 감지해 포커스와 확장 상태를 정리한다
    LaunchedEffect(density) {
        // The keyboard counts as visible only when the IME bottom rises above the largest of the
        // navigation, system and tappable bar insets, so bars alone never read as a keyboard.
        snapshotFlow {
            val barsBottom = max(
                navigationBars.getBottom(density),
                max(systemBars.getBottom(density), tappableBars.getBottom(density)),
            )
            ime.getBottom(density) > barsBottom
        }.collect { visible ->
            val closing = keyboardVisible.value && !visible
            keyboardVisible.value = visible
            // A hardware keyboard or a live voice session makes the close change nothing.
            if (closing && !currentHardwareKeyboard.value && !currentVoiceSessionActive.value) {
                // The first close switches later expansion changes from snapping to animating.
                animateExpansion.value = true
                if (currentCollapseOnKeyboardClose.value && !currentPinned.value && !currentRaised.value) {
                    // animateTo suspends this collector until the collapse finishes. A later
                    // animateTo from the expansion effect cancels it, because Animatable runs one
                    // animation at a time.
                    expandProgress.animateTo(0f)
                }
                // Focus and the close callbacks are handled only if the input held focus when the
                // keyboard closed.
                if (currentInputFocused.value) {
                    focusManager.clearFocus()
                    view.clearFocus()
                    state.input.onKeyboardClosed()
                    currentOnKeyboardHidden.value()
                }
            }
        }
    }

    // These hold the last seen screen activity and whether the lifecycle is resumed, for the
    // rising-edge check below.
    val wasScreenActive = remember { mutableStateOf(state.focus.isScreenActive) }
    val isResumed = remember { mutableStateOf(false) }
    if (state.focus.observeLifecycle) {
        DisposableEffect(lifecycle) {
            // Every lifecycle event recomputes isResumed. Adding the observer also replays events
            // up to the current state, so the flag starts correct.
            val observer = LifecycleEventObserver { _, _ ->
                isResumed.value = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }
    }
    // Each pause releases the holder with this composer's token. The observer is replaced when the
    // host lifecycle or the token changes.
    if (state.input.textFieldHolder != null) {
        DisposableEffect(hostLifecycle, holderToken) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE) currentTextFieldHolder.value?.release(holderToken)
            }
            hostLifecycle.addObserver(observer)
            onDispose { hostLifecycle.removeObserver(observer) }
        }
    }
    // This captures the focus at composition time, so the effects below test focus as it was when
    // they were launched.
    val inputFocusedNow = isInputFocused
    LaunchedEffect(state.focus.isScreenActive) {
        // Only a false-to-true change of screen activity counts. The stored flag is updated before
        // the check either way.
        val becameActive = state.focus.isScreenActive && !wasScreenActive.value
        wasScreenActive.value = state.focus.isScreenActive
        // The keyboard is requested on activation only if the input was focused, auto-focus
        // applies, the lifecycle is at least STARTED, and, when lifecycle observation is on, it is
        // resumed.
        if (becameActive && inputFocusedNow && autoFocusState.value &&
            (!state.focus.observeLifecycle || isResumed.value) &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            keyboardVisible.value = true
        }
    }
    LaunchedEffect(shouldAutoFocus, canAutoFocus) {
        // Losing auto-focus eligibility while focused clears focus and hides the keyboard, unless
        // a voice session is live.
        if (!canAutoFocus && inputFocusedNow && !isVoiceSessionActive) {
            focusManager.clearFocus()
            keyboardController?.hide()
            keyboardVisible.value = false
            isInputFocused = false
        } else if (shouldAutoFocus && !voiceSessionHandled.value) {
            voiceSessionHandled.value = true
            state.input.onAutoFocus()
        }
    }

    val restoredFocus = remember { mutableStateOf(false) }
    val lastFocusKey = remember { mutableStateOf<Any?>(null) }
    val lastSuggestionKey = remember { mutableStateOf<String?>(null) }
    val suggestionKey = state.input.suggestion?.key
    LaunchedEffect(focusKey, suggestionKey, isEditable, isActive, shouldAutoFocus) {
        // The effect also restarts when the editable, active or auto-focus keys change, but it
        // does nothing unless the focus key or suggestion key actually changed.
        if (focusKey == lastFocusKey.value && suggestionKey == lastSuggestionKey.value) return@LaunchedEffect
        lastFocusKey.value = focusKey
        lastSuggestionKey.value = suggestionKey
        if (isVoiceSessionActive || !shouldAutoFocus) return@LaunchedEffect
        // A restore moves the cursor to the end of the content once per composer lifetime.
        if (restoreFocus && !restoredFocus.value) {
            restoredFocus.value = true
            val value = TextFieldValue(content, TextRange(content.length))
            textValueState.value = value
            pendingSelection.value = null
            onValueChange(value)
        }
        // Setting the flag hands the actual focus and keyboard request to the effect keyed on
        // keyboardVisible.
        keyboardVisible.value = true
        state.input.onFocusRestored()
    }
    // This is the point where focus is actually requested and the keyboard shown. A pending
    // selection is applied and cleared afterwards.
    LaunchedEffect(shouldAutoFocus, keyboardVisible.value) {
        if (shouldAutoFocus && keyboardVisible.value && autoFocusState.value) {
            focusRequester.requestFocus()
            keyboardController?.show()
            pendingSelection.value?.let {
                textValueState.value = textValueState.value.copy(selection = it)
                pendingSelection.value = null
            }
        }
    }

    val previousToolsMenuOpen = remember { mutableStateOf(isToolsMenuOpen) }
    val lastFocusRequests = remember { mutableStateOf(focusRequests) }
    val lastClearRequests = remember { mutableStateOf(clearRequests) }
    LaunchedEffect(isToolsMenuOpen, focusRequests, clearRequests) {
        // The previous open state is recorded on every run, so a closed tools menu is detected on
        // a true-to-false edge only.
        val toolsMenuClosed = previousToolsMenuOpen.value && !isToolsMenuOpen
        previousToolsMenuOpen.value = isToolsMenuOpen
        // A new clear request wins over everything: pending jobs are cancelled, auto-focus is
        // suppressed, the keyboard is hidden, and focus requests in the same run are ignored.
        if (clearRequests != lastClearRequests.value) {
            lastClearRequests.value = clearRequests
            pendingDismiss.value?.cancel()
            pendingMenuAction.value?.cancel()
            suppressAutoFocus.value = true
            keyboardController?.hide()
            return@LaunchedEffect
        }
        val focusRequested = focusRequests != lastFocusRequests.value
        lastFocusRequests.value = focusRequests
        // && binds first: either an explicit focus request, or the tools menu closing after a
        // transition that was not marked closing. The composer must also be editable, active,
        // unlocked and not dictating, and either pinned or voice-idle.
        if ((focusRequested || toolsMenuClosed && menuTransition != false) && isEditable && isActive &&
            !isFocusLocked && !isDictating && (isPinned || voiceInputState == VoiceInputState.Idle)
        ) {
            suppressAutoFocus.value = false
            // An explicit request focuses even without auto-focus. A menu close focuses only when
            // auto-focus applies.
            if (autoFocusState.value || focusRequested) {
                focusRequester.requestFocus()
                keyboardController?.show()
                pendingSelection.value?.let { textValueState.value = textValueState.value.copy(selection = it) }
                state.focus.onFocusHandled()
            }
        }
    }

    val wasVoiceActive = remember { mutableStateOf(isVoiceActive) }
    LaunchedEffect(isVoiceActive) {
        // Only an active-to-inactive voice change counts. Focus returns only when the composer is
        // editable, active, no tools menu is open, and it is pinned or auto-focus applies.
        val voiceEnded = wasVoiceActive.value && !isVoiceActive
        wasVoiceActive.value = isVoiceActive
        if (voiceEnded && isEditable && isActive && !isToolsMenuOpen && (isPinned || autoFocusState.value)) {
            focusRequester.requestFocus()
            keyboardController?.show()
            pendingSelection.value?.let { textValueState.value = textValueState.value.copy(selection = it) }
            state.input.onVoiceFinished()
        }
    }

    val lastAttachmentCount = remember { mutableStateOf(files.size + images.size) }
    LaunchedEffect(files.size, images.size) {
        val count = files.size + images.size
        // Only a rise in the combined file and image count counts as an addition. Removals just
        // update the stored count.
        val added = count > lastAttachmentCount.value
        lastAttachmentCount.value = count
        if (added && isEditable && isActive && !isToolsMenuOpen && !suppressAutoFocus.value &&
            voiceInputState == VoiceInputState.Idle && (isPinned || autoFocusState.value)
        ) {
            focusRequester.requestFocus()
            keyboardController?.show()
            pendingSelection.value?.let { textValueState.value = textValueState.value.copy(selection = it) }
            state.attachments.onAttachmentsShown()
        }
    }
    LaunchedEffect(isInputFocused, showText, isVoiceActive, false, isAttachMenuOpen, false) {
        // Focusing the input while the attach menu is open closes the menu.
        if (isAttachMenuOpen && isInputFocused) onToggleAttachMenu()
    }

    val previousAttachMenuOpen = remember { mutableStateOf(isAttachMenuOpen) }
    LaunchedEffect(menuTransition, isAttachMenuOpen, isToolsMenuOpen) {
        // menuTransition is updated only when a menu's open state differs from the recorded
        // previous one.
        if (previousAttachMenuOpen.value != isAttachMenuOpen || previousToolsMenuOpen.value != isToolsMenuOpen) {
            menuTransition = isAttachMenuOpen || isToolsMenuOpen
        }
    }
    LaunchedEffect(isAttachMenuOpen) {
        // Focus returns after the attach menu closes only when the last transition was a close and
        // the composer is active, voice-idle and allowed to auto-focus.
        val menuClosed = previousAttachMenuOpen.value && !isAttachMenuOpen
        previousAttachMenuOpen.value = isAttachMenuOpen
        if (menuClosed && menuTransition == false && isActive &&
            voiceInputState == VoiceInputState.Idle && autoFocusState.value
        ) {
            focusRequester.requestFocus()
            keyboardController?.show()
            pendingSelection.value?.let { textValueState.value = textValueState.value.copy(selection = it) }
        }
    }

    val attachFocusHandled = remember { mutableStateOf(false) }
    // The constant key runs this once per composer lifetime, and attachFocusHandled keeps the
    // initial focus a one-time event.
    LaunchedEffect(false) {
        pendingDismiss.value?.cancel()
        pendingDismiss.value = null
        if (!attachFocusHandled.value && !isAttachMenuOpen && isActive &&
            voiceInputState == VoiceInputState.Idle && autoFocusState.value && state.input.autoFocus
        ) {
            attachFocusHandled.value = true
            focusRequester.requestFocus()
            keyboardController?.show()
            pendingSelection.value?.let { textValueState.value = textValueState.value.copy(selection = it) }
        }
    }

    val primaryPressTracker = remember { PressTracker() }
    val secondaryPressTracker = remember { PressTracker() }
    // All state and effects above are set up before this check, so they keep running while the
    // composer is not editable. Only the layout is replaced by DisabledComposer, which shows the
    // disabled text or the placeholder.
    if (!isEditable) {
        DisabledComposer(disabledText ?: placeholderText, state, actions, style, automation)
        return
    }

    // These are positional arguments, so their order must match ComposerTextData's parameters.
    val textData = ComposerTextData(
        textValueState.value,
        transcriptText,
        liveTranscript,
        placeholderText,
        scrollState,
        focusRequester,
        canAutoFocus,
        isVoiceSessionActive,
        voiceSessionHandled.value,
        showVoiceHint,
        showExpandButton,
        style.isStatic,
        hideForClosedKeyboard,
    )
    // Typing stops a live voice session first, then stores the value, drops any pending selection,
    // notifies both callbacks, and marks the holder as edited by this composer.
    val handleValueChange: (TextFieldValue) -> Unit = { value ->
        if (voiceSession != null && voiceSession.isActive) onStopVoice()
        textValueState.value = value
        pendingSelection.value = null
        onValueChange(value)
        onTextChange(value.text)
        state.input.textFieldHolder?.markEdited(holderToken)
    }
    // A pending selection is applied after layout, once the field has measured the text it refers
    // to.
    val handleTextLayout: (TextLayoutResult) -> Unit = { layout ->
        measuredLineCount = layout.lineCount
        pendingSelection.value?.let { selection ->
            textValueState.value = textValueState.value.copy(selection = selection)
            pendingSelection.value = null
        }
    }
    // Only gaining focus notifies onFocus and marks the holder. Losing focus just updates the
    // local flag.
    val handleFocusChange: (FocusState) -> Unit = { focusState ->
        isInputFocused = focusState.isFocused
        if (focusState.isFocused) {
            onFocus()
            state.input.textFieldHolder?.markFocused(holderToken)
        }
    }
    // Sending needs an editable, active, idle composer with no voice input or live session, and
    // non-blank text or a visible attachment area. The text is cleared through onTextChange, and
    // the keyboard flag drops unless auto-focus applies.
    val handleSend: () -> Unit = {
        if (isEditable && isActive && !isGenerating && !isCancelling && !isVoiceActive && !isVoiceSessionActive &&
            (content.isNotBlank() || showAttachmentArea)
        ) {
            compose()
            actions.onTextChange("")
            if (!autoFocusState.value) keyboardVisible.value = false
            state.input.onSent()
        }
    }
    // The keyboard's send action uses the same guard but leaves keyboardVisible untouched, so the
    // keyboard stays up.
    val handleKeyboardSend: KeyboardActionScope.() -> Unit = {
        if (isEditable && isActive && !isGenerating && !isCancelling && !isVoiceActive && !isVoiceSessionActive &&
            (content.isNotBlank() || showAttachmentArea)
        ) {
            compose()
            actions.onTextChange("")
            state.input.onSent()
        }
    }
    // With an expand handler, focus and the keyboard are dropped and the draft is saved before
    // expanding. Without one, the button sends instead.
    val handleExpandEditor: () -> Unit = {
        if (onExpandEditor != null) {
            focusManager.clearFocus()
            keyboardController?.hide()
            keyboardVisible.value = false
            state.input.saveDraft()
            onExpandEditor()
        } else {
            compose()
        }
    }
    val callbacks = ComposerCallbacks(
        handleValueChange,
        handleTextLayout,
        handleFocusChange,
        handleSend,
        handleKeyboardSend,
        handleExpandEditor,
    )
    // These are positional arguments, so their order must match ComposerFlags' parameters.
    val flags = ComposerFlags(
        isExpanded,
        canUseVoice,
        isVoiceActive,
        showVoiceHintCandidate,
        canSubmit,
        isBusy,
        hasContent,
        hasSendableText,
        progress,
        actionWidth,
        primaryPressTracker,
        secondaryPressTracker,
    )
    // When the menu is open, a tap closes it. When it is closed, the keyboard and focus are
    // dropped first if present, then the menu opens.
    val handleAttachClick: () -> Unit = {
        pendingMenuAction.value?.cancel()
        pendingMenuAction.value = null
        if (isAttachMenuOpen) {
            onToggleAttachMenu()
        } else if (isInputFocused || keyboardVisible.value) {
            focusManager.clearFocus()
            keyboardController?.hide()
            state.menus.openAttachMenu()
        } else {
            state.menus.openAttachMenu()
        }
    }
    // menuTransition records whether this tap opens the tools menu. An open attach menu is closed
    // first, so only one menu shows.
    val handleToolsClick: () -> Unit = {
        menuTransition = !isToolsMenuOpen
        if (isInputFocused || keyboardVisible.value) {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
        if (isAttachMenuOpen) state.menus.closeAttachMenu()
        onToolsClick()
    }
    // Voice starts only when it can be used, no session is live and the composer is editable.
    // While dictating in an expanded composer, the same tap sends instead.
    val handleVoiceClick: () -> Unit = {
        pendingDismiss.value?.cancel()
        pendingDismiss.value = null
        if (isMenuOpen) state.menus.closeAll()
        if (canUseVoice && !isVoiceSessionActive && isEditable) {
            if (isInputFocused || keyboardVisible.value) {
                focusManager.clearFocus()
                keyboardController?.hide()
            }
            actions.voice.onStart()
        } else if (isDictating && isExpanded) {
            compose()
        }
    }
    // The mic closes the attach menu and drops the keyboard request before starting voice,
    // regardless of canUseVoice.
    val handleMicClick: () -> Unit = {
        if (isAttachMenuOpen) onToggleAttachMenu()
        keyboardVisible.value = false
        onStartVoice()
    }
    // Cancelling marks the session as handled, so auto-focus does not fire for it. The keyboard
    // flag is kept only if the input is focused.
    val handleCancelVoice: () -> Unit = {
        voiceSessionHandled.value = true
        textToolbar.hide()
        if (!isInputFocused) keyboardVisible.value = false
        onCancelVoice()
    }
    val clickHandlers = ComposerClickHandlers(
        handleAttachClick,
        handleToolsClick,
        handleVoiceClick,
        handleMicClick,
        handleCancelVoice,
    )
    Column {
        val banner = actions.banner
        if (banner != null) {
            // The banner is drawn above the composer only when actions supply one, with a flag
            // that is true while nothing is generating.
            ComposerBannerView(banner, !state.input.isGenerating)
        }
        // These are positional arguments, so their order must match ComposerMetrics' parameters.
        val metrics = ComposerMetrics(
            height,
            statusBarTop,
            bottomInset,
            currentBarHeight,
            horizontalPadding,
            verticalPadding,
            iconPadding,
            iconSpacing,
            maxHeight,
            heightState,
            collapsedIconPadding,
            topShape,
            shapeSpec,
            edgePadding,
            isVoiceFlowState,
        )
        val attachmentRow = AttachmentRowData(showAttachmentArea, visibleFiles, visibleImages, visibleAttachments)
        // This applies a pending selection and notifies both callbacks. Without a pending
        // selection, it does nothing.
        val restoreSelection: () -> Unit = {
            pendingSelection.value?.let { selection ->
                val value = textValueState.value.copy(selection = selection)
                textValueState.value = value
                pendingSelection.value = null
                onValueChange(value)
                onTextChange(value.text)
            }
        }
        // Everything computed above reaches the layout only through these grouped arguments.
        // onApproval is passed through unchanged.
        ComposerLayout(
            state,
            actions,
            style,
            automation,
            metrics,
            attachmentRow,
            textData,
            callbacks,
            flags,
            clickHandlers,
            restoreSelection,
            onApproval,
        )
    }
}

// ── 유틸 ──

internal fun countLines(content: String): Int = if (content.isEmpty()) 1 else content.count { it == '\n' } + 1
