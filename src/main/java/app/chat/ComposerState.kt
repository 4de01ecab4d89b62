package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlinx.coroutines.Job

/**
 * The message composer's state as its stateful content (`Content`) reads it, in five groups: the
 * text and its editing flags, voice input, the attach and tools menus, the draft's attachments,
 * and focus requests. The groups' callbacks are the owner's answers to what the composer reports.
 */
internal data class ComposerState(
    val input: Input = Input(),
    val voice: Voice = Voice(),
    val menus: Menus = Menus(),
    val attachments: Attachments = Attachments(),
    val focus: Focus = Focus(),
) {
    data class Input(
        val text: String = "",
        val placeholder: String? = null,
        /** A custom placeholder wins over the voice hint and the default text. */
        val hasCustomPlaceholder: Boolean = false,
        /** Shown in place of the field while the composer is not editable. */
        val disabledText: String? = null,
        val isEditable: Boolean = true,
        val isActive: Boolean = true,
        val autoFocus: Boolean = false,
        val isGenerating: Boolean = false,
        /** Whether a message may be typed (and queued) while a reply is generated. */
        val queueWhileGenerating: Boolean = false,
        val isCancelling: Boolean = false,
        val isLocked: Boolean = false,
        val isEditing: Boolean = false,
        /** The queued message being edited, if any. */
        val editingTarget: Any? = null,
        val isExpandedEditor: Boolean = false,
        val collapseWhenKeyboardClosed: Boolean = false,
        val suggestion: ComposerSuggestion? = null,
        /** A field value shared with other composers of the same draft; null keeps the value local. */
        val textFieldHolder: TextFieldStateHolder? = null,
        val onAutoFocus: () -> Unit = {},
        val onFocusRestored: () -> Unit = {},
        val onKeyboardClosed: () -> Unit = {},
        val onVoiceFinished: () -> Unit = {},
        val onSent: () -> Unit = {},
        val saveDraft: () -> Unit = {},
    )

    data class Voice(
        val state: VoiceInputState = VoiceInputState.Idle,
        /** The running voice session's job; typing while it is active stops it. */
        val session: Job? = null,
        val isDictating: Boolean = false,
        val liveTranscript: String? = null,
        /** Where the cursor goes once dictated text lands in the field. */
        val pendingCursor: Int? = null,
        val clearPendingCursor: () -> Unit = {},
    )

    data class Menus(
        val isAttachMenuOpen: Boolean = false,
        val isToolsMenuOpen: Boolean = false,
        val hasToolSelection: Boolean = false,
        val selectedTool: String? = null,
        val hasQueuedMessages: Boolean = false,
        val hasDrafts: Boolean = false,
        val openAttachMenu: () -> Unit = {},
        val closeAttachMenu: () -> Unit = {},
        val closeAll: () -> Unit = {},
    )

    data class Attachments(
        val files: List<ConversationFileDraft> = emptyList(),
        val images: List<ConversationImageDraft> = emptyList(),
        val isUploading: Boolean = false,
        /** An attachment that is still being added and has no draft yet. */
        val hasPending: Boolean = false,
        val showAll: Boolean = false,
        val showAllImages: Boolean = false,
        val selectionMode: AttachmentSelectionMode = AttachmentSelectionMode.ALL,
        val select: (List<ConversationFileDraft>, List<ConversationImageDraft>) -> Unit = { _, _ -> },
        val onAttachmentsShown: () -> Unit = {},
    )

    data class Focus(
        val isScreenActive: Boolean = true,
        val isFocusLocked: Boolean = false,
        val isPinned: Boolean = false,
        /** Counters: each increase asks the composer once to focus (or to clear focus). */
        val focusRequests: Int = 0,
        val clearRequests: Int = 0,
        val key: Any? = null,
        /** Moves the cursor to the end the first time focus is restored. */
        val restoreFocus: Boolean = false,
        /** Reopens the keyboard only while the screen is resumed. */
        val observeLifecycle: Boolean = false,
        val onFocusHandled: () -> Unit = {},
    )

    // The composer's value and focus writes that NavigationSelectionHandler makes.
    companion object {
        /**
         * Puts [value] in the field ([textFieldValue]) and in the value state the host keeps ([valueState]); with
         * [notify] the owner's [onValueChange] hears of it too.
         */
        @Suppress("UNCHECKED_CAST")
        fun applyValue(
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN") onValueChange: kotlin.jvm.functions.Function1<Any?, Any?>,
            textFieldValue: androidx.compose.runtime.MutableState<androidx.compose.ui.text.input.TextFieldValue>,
            valueState: androidx.compose.runtime.MutableState<*>,
            value: androidx.compose.ui.text.input.TextFieldValue,
            notify: Boolean,
        ) {
            textFieldValue.value = value
            (valueState as androidx.compose.runtime.MutableState<Any?>).value = value
            if (notify) onValueChange.invoke(value)
        }

        /** Asks for the field's focus: a request counter is bumped, any other request state takes [request]. */
        @Suppress("UNCHECKED_CAST")
        fun requestFocus(focusRequest: androidx.compose.runtime.MutableState<*>, request: Boolean) {
            val state = focusRequest as androidx.compose.runtime.MutableState<Any?>
            state.value = (state.value as? Int)?.plus(1) ?: request
        }
    }
}

/** A suggested prompt; its key tells one suggestion from the next. */
data class ComposerSuggestion(val key: String)

/*
 * The shared field value of a draft (TextFieldStateHolder) as the composers that show it hand it on:
 * the composer that last focused or edited it owns it (its token in `value`); a release counts only
 * from its owner, so an older composer's release does not drop a newer one's claim.
 */
internal val TextFieldStateHolder.valueState: MutableState<TextFieldValue>
    get() = state

internal fun TextFieldStateHolder.markFocused(token: Any) {
    value = token
}

internal fun TextFieldStateHolder.markEdited(token: Any) {
    value = token
    isDirty = true
}

internal fun TextFieldStateHolder.release(token: Any) {
    if (value === token) value = null
}

/** What the composer reports, as its owner handles it. */
data class ActionSet(
    val onTextChange: (String) -> Unit,
    val onValueChange: (TextFieldValue) -> Unit,
    val onSend: () -> Unit,
    /** Stops the reply being generated (the send button's stop). */
    val onInterrupt: () -> Unit = {},
    val onFocus: () -> Unit = {},
    val onToggleAttachMenu: () -> Unit = {},
    val onToolsClick: () -> Unit = {},
    val onKeyboardHidden: () -> Unit = {},
    /** Null hides the expand button; the send key then sends. */
    val onExpandEditor: (() -> Unit)? = null,
    val onCollapseEditor: (() -> Unit)? = null,
    val voice: VoiceActions = VoiceActions(),
    val tools: ToolActions = ToolActions(),
    val banner: ComposerBanner? = null,
) {
    data class VoiceActions(
        val onStart: () -> Unit = {},
        val onStop: () -> Unit = {},
        val onCancel: () -> Unit = {},
        /** The dictated text was taken into the field (or the field was emptied). */
        val onTextConsumed: () -> Unit = {},
    )

    data class ToolActions(val onOpen: () -> Unit = {})
}

/** A notice above the composer with an optional action. */
data class ComposerBanner(
    val text: String,
    val actionLabel: String? = null,
    val onAction: (() -> Unit)? = null,
)

/** Which of a draft's attachments the composer's row shows: all, or the new ones and those shown before. */
enum class AttachmentSelectionMode { ALL, NEW_ONLY }

/** The attachment ids a frame showed, and all it knew of; the next frame reads them. */
data class SelectionMemory(
    val known: Set<String> = emptySet(),
    val visible: Set<String> = emptySet(),
) {
    fun update(attachments: VisibleAttachments): SelectionMemory =
        SelectionMemory(attachments.all, attachments.ids)
}

/** The ids of the attachments shown ([ids]) out of all of the draft's ([all]). */
data class VisibleAttachments(val all: Set<String>, val ids: Set<String>) {
    companion object {
        fun expandAll(attachments: VisibleAttachments): VisibleAttachments = attachments.copy(ids = attachments.all)
    }
}

/**
 * Every attachment is shown in [AttachmentSelectionMode.ALL] or when [showAll] is set; otherwise
 * those the last frame did not know yet and those it showed.
 */
fun resolveVisibleAttachments(
    mode: AttachmentSelectionMode,
    fileIds: List<String>,
    imageIds: List<String>,
    showAll: Boolean,
    memory: SelectionMemory,
): VisibleAttachments {
    val all = (fileIds + imageIds).toSet()
    if (showAll || mode == AttachmentSelectionMode.ALL) return VisibleAttachments(all, all)
    return VisibleAttachments(all, all.filter { it !in memory.known || it in memory.visible }.toSet())
}

/** A button's press source and whether it is held, so the bar can show the pressed state. */
class PressTracker {
    val interactionSource = MutableInteractionSource()
    var isPressed by mutableStateOf(false)
}

/** The measured height (px) of the composer's content, which the expanded bar grows to. */
class ComposerHeightState {
    var contentHeight by mutableIntStateOf(0)

    /**
     * The bar's height at [progress]: [barHeight] when collapsed, the content's height (at least
     * [barHeight], and never under the corner's diameter) when expanded.
     */
    fun resolve(cornerRadius: Dp, barHeight: Dp, progress: Float, density: Density): Dp {
        val content = with(density) { contentHeight.toDp() }
        val expanded = maxOf(barHeight, content, cornerRadius * 2)
        return lerp(barHeight, expanded, progress)
    }
}

/** The bar's outline: a pill at the collapsed height, easing to [cornerRadius] as it expands. */
data class ComposerShapeSpec(
    val heightState: ComposerHeightState,
    val cornerRadius: Dp,
    val barHeight: Dp,
    val progress: Float,
) {
    val shape: Shape
        get() = RoundedCornerShape(lerp(maxOf(barHeight / 2, cornerRadius), cornerRadius, progress))
}

/** The width an action button takes: the button alone when compact, else with its gap. */
fun actionButtonWidth(buttonSize: Dp, compactActions: Boolean): Dp =
    if (compactActions) buttonSize else buttonSize + ActionButtonGap

/** Half the vertical padding while a tool chip sits beside the dictated text, so the bar keeps its height. */
fun resolveVerticalPadding(base: Dp, buttonSize: Dp, withToolChip: Boolean): Dp =
    if (withToolChip) minOf(base / 2, buttonSize / 4) else base

/** The bar's edge padding, which the expanded bar gives up as it spans the width. */
fun buildEdgePadding(progress: Float, start: Dp, end: Dp): PaddingValues =
    PaddingValues(start = start * (1f - progress), end = end * (1f - progress))

private val ActionButtonGap = 8.dp

/** What the field shows: its value, the live transcript, the placeholder and the flags that gate focus. */
data class ComposerTextData(
    val value: TextFieldValue,
    val transcriptText: AnnotatedString?,
    val liveTranscript: String?,
    val placeholder: String,
    val scrollState: ScrollState,
    val focusRequester: FocusRequester,
    val canAutoFocus: Boolean,
    val isVoiceSessionActive: Boolean,
    val voiceSessionHandled: Boolean,
    val showVoiceHint: Boolean,
    val showExpandButton: Boolean,
    val isStatic: Boolean,
    val hideForClosedKeyboard: Boolean,
)

/** The field's handlers. */
data class ComposerCallbacks(
    val onValueChange: (TextFieldValue) -> Unit,
    val onTextLayout: (TextLayoutResult) -> Unit,
    val onFocusChanged: (FocusState) -> Unit,
    val onSend: () -> Unit,
    val onKeyboardSend: KeyboardActionScope.() -> Unit,
    val onExpandEditor: () -> Unit,
)

/** The bar's derived flags and its expansion progress. */
data class ComposerFlags(
    val isExpanded: Boolean,
    val canUseVoice: Boolean,
    val isVoiceActive: Boolean,
    val showVoiceHint: Boolean,
    val canSubmit: Boolean,
    val isBusy: Boolean,
    val hasContent: Boolean,
    val hasSendableText: Boolean,
    val progress: Float,
    val actionWidth: Dp,
    val primaryPress: PressTracker,
    val secondaryPress: PressTracker,
)

/** The bar's button handlers. */
data class ComposerClickHandlers(
    val onAttach: () -> Unit,
    val onTools: () -> Unit,
    val onVoice: () -> Unit,
    val onMic: () -> Unit,
    val onCancelVoice: () -> Unit,
)

/**
 * The bar's sizes at the current expansion. The stateful composer (Content) passes the first
 * fifteen; the rest are the same sizes under the names the idle composer layout (PlanItemContent)
 * reads, derived from them unless given.
 */
data class ComposerMetrics(
    val height: Dp,
    val statusBarTop: Dp,
    val bottomInset: Dp,
    val barHeight: () -> Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val iconPadding: Dp,
    val iconSpacing: Dp,
    val maxHeight: Dp,
    val heightState: ComposerHeightState,
    val collapsedIconPadding: Dp,
    val topShape: Shape,
    val shapeSpec: ComposerShapeSpec,
    val edgePadding: PaddingValues,
    val isVoiceFlowState: Boolean,
    val shape: Shape = shapeSpec.shape,
    val cornerRadius: Dp = shapeSpec.cornerRadius,
    /** The expanded composer's shape, open at the bottom edge. */
    val expandedShape: Shape = topShape,
    /** The expanded composer keeps clear of the status bar and the bottom inset. */
    val expandedTopPadding: Dp = statusBarTop,
    val expandedBottomPadding: Dp = bottomInset,
    val fieldStartPadding: Dp = iconPadding,
    val fieldEndPadding: Dp = iconPadding,
    val fieldTopPadding: Dp = verticalPadding,
    /** Space added above the field beyond its top padding. */
    val fieldTopExtra: Dp = 0.dp,
    val trailingPadding: Dp = iconSpacing,
    val minFieldHeight: Dp = height,
    val maxFieldHeight: Dp = maxHeight,
    /** The field stays composed outside the idle layout, so its text and focus carry over. */
    val keepsFieldMounted: Boolean = true,
    val toolbarStyle: ComposerToolbarStyle = ComposerToolbarStyle.REGULAR,
) {
    companion object {
        /** The least height of the retry panel's buttons, in dp (ComposerLambda). */
        const val buttonMinHeight: Float = 40f
    }
}

/** How the idle composer lays out its toolbar: spaced buttons, or packed ones for narrow bars. */
enum class ComposerToolbarStyle { REGULAR, COMPACT }

/** The attachment row: whether it shows, the drafts it shows and their selection. */
data class AttachmentRowData(
    val visible: Boolean,
    val files: List<ConversationFileDraft>,
    val images: List<ConversationImageDraft>,
    val selection: VisibleAttachments,
)
