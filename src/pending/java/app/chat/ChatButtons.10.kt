package app.chat

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsIgnoringVisibility
import androidx.compose.foundation.layout.tappableElementIgnoringVisibility
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.ui.IconGlyph
import kotlinx.coroutines.Job
import app.diagnostics.localizedString as resourceString
import app.diagnostics.localizedString as translatedString
import kotlin.math.max

val roleOf: IconGlyph = IconGlyph.TodoLine
val ComposerCornerRadius = 24.dp
val ComposerMinHeight = 48.dp
val ComposerMaxHeight = 240.dp
val ComposerHorizontalPadding = 16.dp
val ComposerVerticalPadding = 8.dp
val ComposerIconSize = 24.dp
val ComposerButtonSize = 40.dp
val VoiceInputHeight = 56.dp
val ComposerElevation = 2.dp
val ComposerBorderWidth = 1.dp
val AttachmentChipHeight = 32.dp
val AttachmentSpacing = 8.dp
val ActionSpacing = 4.dp
val DefaultMaxInputHeight = 160.dp
val ComposerBottomSpacing = 12.dp
val ComposerContentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
val PlaceholderStartPadding = 4.dp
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

    var isInputFocused by remember { mutableStateOf(false) }
    val keyboardVisible = remember { mutableStateOf(false) }
    var menuTransition by remember { mutableStateOf<Boolean?>(null) }
    val pendingDismiss = remember { mutableStateOf<Job?>(null) }
    val pendingMenuAction = remember { mutableStateOf<Job?>(null) }
    val suppressAutoFocus = remember { mutableStateOf(false) }

    val isVoiceActive = voiceInputState != VoiceInputState.Idle
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The lifecycle of the hosting view is preferred, falling back to the composition's own
    // lifecycle.
    val hostLifecycle = LocalView.current.findViewTreeLifecycleOwner()?.lifecycle ?: lifecycle
    val currentTextFieldHolder = rememberUpdatedState(state.input.textFieldHolder)
    // 텍스트 필드 홀더가 바뀔 때마다 새로 만드는 식별 토큰
    val holderToken = remember(state.input.textFieldHolder) { Any() }
    val canAutoFocus = state.focus.isScreenActive && isEditable && isActive && autoFocus &&
        (!isGenerating || state.input.queueWhileGenerating) && !isVoiceActive
    val isVoiceSessionActive = voiceSession != null && voiceSession.isActive
    val voiceSessionHandled = remember(voiceSession) { mutableStateOf(false) }
    val shouldAutoFocus = canAutoFocus && !isVoiceSessionActive && !isToolsMenuOpen && !isAttachMenuOpen
    val autoFocusState = rememberUpdatedState(shouldAutoFocus)
    val density = LocalDensity.current
    val ime = WindowInsets.ime
    val navigationBars = WindowInsets.navigationBars
    // 키보드가 닫혀 있고 입력이 비어 있으면 텍스트 영역을 숨긴다
    val hideForClosedKeyboard = if (state.input.collapseWhenKeyboardClosed && content.isBlank()) {
        val keyboardClosed = remember(density, ime, navigationBars) {
            // The keyboard is treated as closed when the IME bottom inset is not above the
            // navigation bar inset. For example, 0 and 0 count as closed.
            derivedStateOf { ime.getBottom(density) <= navigationBars.getBottom(density) }
        }
        keyboardClosed.value
    } else {
        false
    }
    val showText = content.isNotEmpty() && !hideForClosedKeyboard
    // True if there is any file, any image, or a pending attachment.
    val hasAttachments = !(files.isEmpty() && images.isEmpty() && !state.attachments.hasPending)
    val showAttachmentArea = hasAttachments ||
        (hasQueuedMessages || hasDrafts) && (!state.input.isEditing || showText || isUploading)
    val isEditingTarget = state.input.editingTarget != null && !isDictating
    var selectionMemory by remember { mutableStateOf(SelectionMemory()) }
    val fileIds = files.map { it.id }
    val imageIds = images.map { it.id }
    val resolvedAttachments =
        resolveVisibleAttachments(selectionMode, fileIds, imageIds, showAllAttachments, selectionMemory)
    val visibleAttachments =
        if (isEditingTarget) VisibleAttachments.expandAll(resolvedAttachments) else resolvedAttachments
    val visibleIds = visibleAttachments.ids
    // The selection memory is written after composition, so the read above always sees the
    // previous frame's memory.
    SideEffect { selectionMemory = selectionMemory.update(visibleAttachments) }
    val visibleFiles = if (!isDictating && !state.input.isEditing && !isEditingTarget) {
        files.filter { it.id in visibleIds }
    } else {
        files
    }
    val visibleImages = if (!state.attachments.showAllImages && !state.input.isEditing && !isEditingTarget) {
        images.filter { it.id in visibleIds }
    } else {
        images
    }
    LaunchedEffect(isEditingTarget, state.input.isEditing, files.size, images.size) {
        // Entering an editing target selects all current files and images. The count keys make
        // this run again when attachments are added or removed.
        if (isEditingTarget) state.attachments.select(files, images)
    }

    val isMenuOpen = isToolsMenuOpen || isAttachMenuOpen
    val keepExpandedForFocus = isInputFocused && !hideForClosedKeyboard
    val isExpanded = isEditable && (isPinned || keepExpandedForFocus || showText || showAttachmentArea ||
        isVoiceActive || isExpandedEditor || isMenuOpen)
    val expandSpec = spring<Float>()
    // Starts at the current target without animation, so the first frame does not animate open.
    val expandProgress = remember { Animatable(if (isExpanded) 1f else 0f) }
    val animateExpansion = remember { mutableStateOf(false) }
    // Until the first keyboard close sets animateExpansion, changes snap to the target.
    LaunchedEffect(isExpanded, animateExpansion.value) {
        val target = if (isExpanded) 1f else 0f
        if (animateExpansion.value) {
            expandProgress.animateTo(target, expandSpec)
        } else {
            expandProgress.snapTo(target)
        }
    }
    val progress = expandProgress.value

    val isBlank = content.isBlank()
    val hasContent = !isBlank
    val canSubmit = !isBlank || files.isNotEmpty() || images.isNotEmpty() || state.attachments.hasPending
    val isBusy = isLocked || isGenerating
    val canUseVoice = !isGenerating && !isCancelling && voiceInputState == VoiceInputState.Idle
    val liveTranscript = state.voice.liveTranscript?.takeIf { it.isNotBlank() }
    val hasSendableText = !isBlank || liveTranscript != null
    var feedbackPlaceholder: String? = translatedString("workspace.feedback")
    // A result equal to the key itself is treated as no translation, so the resource default is
    // used.
    if (feedbackPlaceholder == "workspace.feedback") feedbackPlaceholder = null
    val defaultPlaceholder = feedbackPlaceholder ?: resourceString(2131887244)
    val showVoiceHintCandidate = if (voiceSession != null && !voiceSession.isActive) {
        val hasSideContent = showAttachmentArea || isUploading
        // The voice hint is shown only when the field could actually be typed into. Any menu,
        // dictation, expanded editor or busy state blocks it.
        val isInteractionBlocked = !(isEditable && isActive && (autoFocus || state.input.isEditing) &&
            !isGenerating && !isCancelling && !isVoiceActive && !isDictating && !isExpandedEditor &&
            !isToolsMenuOpen && !isAttachMenuOpen)
        content.isEmpty() && !hasSideContent && !isInteractionBlocked
    } else {
        false
    }
    val showVoiceHint = showVoiceHintCandidate && !isInputFocused
    // A custom placeholder, when present, wins over both the voice hint and the default.
    val placeholderText = if (!state.input.hasCustomPlaceholder || placeholder == null) {
        if (showVoiceHint) resourceString(2131886706) else placeholder ?: defaultPlaceholder
    } else {
        placeholder
    }
    val transcriptText = if (liveTranscript == null) null else rememberTranscriptText(content, liveTranscript)
    val isVoiceFlowState = voiceInputState == VoiceInputState.Idle ||
        voiceInputState == VoiceInputState.Recording ||
        voiceInputState == VoiceInputState.Transcribing ||
        voiceInputState == VoiceInputState.Polishing
    var measuredLineCount by remember { mutableStateOf(1) }
    val pendingSelection = remember { mutableStateOf<TextRange?>(null) }
    val localTextValueState = remember { mutableStateOf(TextFieldValue(content, TextRange(content.length))) }
    // A shared holder's value takes priority over local state, so text survives a holder handoff.
    val textValueState = state.input.textFieldHolder?.valueState ?: localTextValueState

    LaunchedEffect(state.input.textFieldHolder, state.focus.isScreenActive) {
        if (state.focus.isScreenActive && autoFocusState.value &&
            hostLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            keyboardVisible.value = true
        }
        onValueChange(textValueState.value)
    }
    DisposableEffect(state.input.textFieldHolder) {
        // Releasing with this token lets the holder ignore releases from an older owner.
        onDispose { state.input.textFieldHolder?.release(holderToken) }
    }
    val layoutDirection = LocalLayoutDirection.current
    val tappableBars = WindowInsets.tappableElementIgnoringVisibility
    val systemBars = WindowInsets.systemBarsIgnoringVisibility
    val scrollState = rememberScrollState()
    LaunchedEffect(content, state.input.textFieldHolder) {
        val current = textValueState.value
        // The value is overwritten only when the text differs, so the user's selection is kept
        // when the text already matches.
        if (current.text != content) {
            // The cursor is clamped into the text. For example, a pendingCursor of 12 on "hello"
            // gives 5.
            val cursor = (pendingCursor ?: content.length).coerceIn(0, content.length)
            val updated = TextFieldValue(content, TextRange(cursor))
            textValueState.value = updated
            pendingSelection.value = null
            onValueChange(updated)
        }
        // The pending cursor is cleared even when no overwrite happened, so it is never applied to
        // a later text.
        if (pendingCursor != null) state.voice.clearPendingCursor()
    }
    LaunchedEffect(null) {
        // Every change to the field value is forwarded. Empty text also tells the voice layer that
        // its text was consumed.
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
    val focusRequester = remember { FocusRequester() }
    val heightState = remember { ComposerHeightState() }
    val maxHeight = maxInputHeight ?: DefaultMaxInputHeight
    val barHeight = if (isVoiceActive) VoiceInputHeight else inputHeight
    val shapeSpec = ComposerShapeSpec(heightState, cornerRadius, barHeight, progress)
    val currentBarHeight = { heightState.resolve(cornerRadius, barHeight, progress, density) }
    val actionWidth = actionButtonWidth(buttonSize, compactActions)
    // Values interpolate linearly with the expansion progress. For example, 48dp and 96dp at
    // progress 0.5 give 72dp.
    val height = lerp(collapsedHeight, expandedHeight, progress)
    val horizontalPadding = lerp(collapsedHorizontalPadding, 14.dp, progress)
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
    // A static style ignores expansion progress for edge padding.
    val edgePadding = buildEdgePadding(if (style.isStatic) 0f else progress, startPadding, endPadding)
    // Uses the largest of the measured lines, the newline count, and the transcript lines. For
    // example, "a\nb\nc" with a measured value of 1 gives 3.
    val lineCount = max(
        measuredLineCount,
        max(countLines(content), if (liveTranscript != null) countLines(liveTranscript) else 1),
    )
    // The expand button appears only past six lines, and only when an expanded editor callback
    // exists.
    val showExpandButton = isEditable && showText && lineCount > 6 && !isExpandedEditor && onExpandEditor != null
    val statusBarTop = with(density) { WindowInsets.statusBars.getTop(density).toDp() }
    val navigationBarBottom = navigationBars.getBottom(density).coerceAtLeast(0)
    var bottomInset = with(density) { navigationBarBottom.toDp() }
    // A hardware keyboard counts only when one exists and is not hidden.
    val hasHardwareKeyboard = configuration.keyboard != Configuration.KEYBOARD_NOKEYS &&
        configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
    val isRaised = isEditable &&
        (isPinned || showText || showAttachmentArea || isVoiceActive || isExpandedEditor || isMenuOpen)
    if (isExpandedEditor) {
        // The expanded editor sits above the IME, and never lower than the navigation bar.
        bottomInset = with(density) { ime.getBottom(density).coerceAtLeast(navigationBarBottom).toDp() }
    }
    val topShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    BackHandler(enabled = isExpandedEditor && onCollapseEditor != null) { onCollapseEditor?.invoke() }

    val currentOnKeyboardHidden = rememberUpdatedState(actions.onKeyboardHidden)
    val currentInputFocused = rememberUpdatedState(isInputFocused)
    val currentPinned = rememberUpdatedState(isPinned)
    val currentHardwareKeyboard = rememberUpdatedState(hasHardwareKeyboard)
    val currentRaised = rememberUpdatedState(isRaised)
    val currentVoiceSessionActive = rememberUpdatedState(isVoiceSessionActive)
    val currentCollapseOnKeyboardClose = rememberUpdatedState(
        (voiceSession != null || state.input.collapseWhenKeyboardClosed) && !isVoiceSessionActive && !showText &&
            (if (state.input.editingTarget == null) !showAttachmentArea else !hasAttachments) && !isUploading &&
            !isMenuOpen && !isExpandedEditor && !isVoiceActive
    )
    // 키보드가 닫히는 순간을 감지해 포커스와 확장 상태를 정리한다
    LaunchedEffect(density) {
        // The keyboard counts as visible only when the IME inset is taller than the largest of the
        // navigation, system and tappable bar insets. For example, a 48px IME inset against 48px
        // navigation bars counts as hidden.
        snapshotFlow {
            val barsBottom = max(
                navigationBars.getBottom(density),
                max(systemBars.getBottom(density), tappableBars.getBottom(density)),
            )
            ime.getBottom(density) > barsBottom
        }.collect { visible ->
            val closing = keyboardVisible.value && !visible
            keyboardVisible.value = visible
            // Cleanup runs only for an on-screen keyboard closing. With a hardware keyboard
            // attached, or while a voice session is active, the focus and expansion are left
            // alone.
            if (closing && !currentHardwareKeyboard.value && !currentVoiceSessionActive.value) {
                // From the first keyboard close onward, changes to isExpanded animate with the
                // spring instead of snapping.
                animateExpansion.value = true
                // The bar collapses only when nothing else holds it open, such as text,
                // attachments, menus, voice or pinning.
                if (currentCollapseOnKeyboardClose.value && !currentPinned.value && !currentRaised.value) {
                    expandProgress.animateTo(0f)
                }
                // Focus is cleared on both the Compose focus manager and the view, so the field
                // does not keep focus after the keyboard closes.
                if (currentInputFocused.value) {
                    focusManager.clearFocus()
                    view.clearFocus()
                    state.input.onKeyboardClosed()
                    currentOnKeyboardHidden.value()
                }
            }
        }
    }

    val wasScreenActive = remember { mutableStateOf(state.focus.isScreenActive) }
    val isResumed = remember { mutableStateOf(false) }
    if (state.focus.observeLifecycle) {
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, _ ->
                isResumed.value = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }
    }
    if (state.input.textFieldHolder != null) {
        DisposableEffect(hostLifecycle, holderToken) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE) currentTextFieldHolder.value?.release(holderToken)
            }
            hostLifecycle.addObserver(observer)
            onDispose { hostLifecycle.removeObserver(observer) }
        }
    }
    val inputFocusedNow = isInputFocused
    LaunchedEffect(state.focus.isScreenActive) {
        val becameActive = state.focus.isScreenActive && !wasScreenActive.value
        wasScreenActive.value = state.focus.isScreenActive
        // The keyboard is reopened only when the screen becomes active again with the field
        // already focused. When lifecycle observation is on, the screen must also be resumed.
        if (becameActive && inputFocusedNow && autoFocusState.value &&
            (!state.focus.observeLifecycle || isResumed.value) &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            keyboardVisible.value = true
        }
    }
    LaunchedEffect(shouldAutoFocus, canAutoFocus) {
        // Becoming ineligible for auto-focus drops focus and the keyboard, except during an active
        // voice session.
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
        // The effect continues only when the focus key or the suggestion key actually changed.
        // Changes in the other keys alone do nothing.
        if (focusKey == lastFocusKey.value && suggestionKey == lastSuggestionKey.value) return@LaunchedEffect
        lastFocusKey.value = focusKey
        lastSuggestionKey.value = suggestionKey
        // The keys are stored before this early return, so a change skipped here is not replayed
        // later.
        if (isVoiceSessionActive || !shouldAutoFocus) return@LaunchedEffect
        // The cursor is moved to the end at most once for the lifetime of this composition.
        if (restoreFocus && !restoredFocus.value) {
            restoredFocus.value = true
            val value = TextFieldValue(content, TextRange(content.length))
            textValueState.value = value
            pendingSelection.value = null
            onValueChange(value)
        }
        keyboardVisible.value = true
        state.input.onFocusRestored()
    }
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
        val toolsMenuClosed = previousToolsMenuOpen.value && !isToolsMenuOpen
        previousToolsMenuOpen.value = isToolsMenuOpen
        // A clear request takes priority over a focus request in the same run. It also blocks
        // attachment-triggered focus until a later focus request.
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
        // Closing the tools menu refocuses unless the last recorded menu transition was a close
        // (false).
        if ((focusRequested || toolsMenuClosed && menuTransition != false) && isEditable && isActive &&
            !isFocusLocked && !isDictating && (isPinned || voiceInputState == VoiceInputState.Idle)
        ) {
            suppressAutoFocus.value = false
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
        // Only a growing count refocuses. Removing attachments never does.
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
        // Focusing the input closes an open attach menu.
        if (isAttachMenuOpen && isInputFocused) onToggleAttachMenu()
    }

    val previousAttachMenuOpen = remember { mutableStateOf(isAttachMenuOpen) }
    LaunchedEffect(menuTransition, isAttachMenuOpen, isToolsMenuOpen) {
        // menuTransition changes only when a menu's open state differs from the remembered
        // previous state.
        if (previousAttachMenuOpen.value != isAttachMenuOpen || previousToolsMenuOpen.value != isToolsMenuOpen) {
            menuTransition = isAttachMenuOpen || isToolsMenuOpen
        }
    }
    LaunchedEffect(isAttachMenuOpen) {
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
    // The state remembered above lives before this return, so it persists while the composer
    // toggles between editable and disabled.
    if (!isEditable) {
        DisabledComposer(disabledText ?: placeholderText, state, actions, style, automation)
        return
    }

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
    // Typing during an active voice session stops the session first.
    val handleValueChange: (TextFieldValue) -> Unit = { value ->
        if (voiceSession != null && voiceSession.isActive) onStopVoice()
        textValueState.value = value
        pendingSelection.value = null
        onValueChange(value)
        onTextChange(value.text)
        state.input.textFieldHolder?.markEdited(holderToken)
    }
    val handleTextLayout: (TextLayoutResult) -> Unit = { layout ->
        measuredLineCount = layout.lineCount
        pendingSelection.value?.let { selection ->
            textValueState.value = textValueState.value.copy(selection = selection)
            pendingSelection.value = null
        }
    }
    val handleFocusChange: (FocusState) -> Unit = { focusState ->
        isInputFocused = focusState.isFocused
        if (focusState.isFocused) {
            onFocus()
            state.input.textFieldHolder?.markFocused(holderToken)
        }
    }
    // Sending needs non-blank text or a visible attachment area, and no generation, cancellation
    // or voice activity.
    val handleSend: () -> Unit = {
        if (isEditable && isActive && !isGenerating && !isCancelling && !isVoiceActive && !isVoiceSessionActive &&
            (content.isNotBlank() || showAttachmentArea)
        ) {
            compose()
            actions.onTextChange("")
            // The keyboard is marked hidden after sending only when auto-focus is not wanted.
            if (!autoFocusState.value) keyboardVisible.value = false
            state.input.onSent()
        }
    }
    // Keyboard-action send leaves keyboardVisible unchanged.
    val handleKeyboardSend: KeyboardActionScope.() -> Unit = {
        if (isEditable && isActive && !isGenerating && !isCancelling && !isVoiceActive && !isVoiceSessionActive &&
            (content.isNotBlank() || showAttachmentArea)
        ) {
            compose()
            actions.onTextChange("")
            state.input.onSent()
        }
    }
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
            onOpenTools()
        }
    }
    val handleToolsClick: () -> Unit = {
        menuTransition = !isToolsMenuOpen
        if (isInputFocused || keyboardVisible.value) {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
        if (isAttachMenuOpen) state.menus.closeAttachMenu()
        onToolsClick()
    }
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
    val handleMicClick: () -> Unit = {
        if (isAttachMenuOpen) onToggleAttachMenu()
        keyboardVisible.value = false
        onStartVoice()
    }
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
            ComposerBannerView(banner, !state.input.isGenerating)
        }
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
        // Applies a deferred selection once and reports it like a user edit.
        val restoreSelection: () -> Unit = {
            pendingSelection.value?.let { selection ->
                val value = textValueState.value.copy(selection = selection)
                textValueState.value = value
                pendingSelection.value = null
                onValueChange(value)
                onTextChange(value.text)
            }
        }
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
